// Stand-in for the TinyPinyin library (com.github.promeg): a dictionary handed to Pinyin.Config.with.
package com.github.promeg.pinyinhelper;

public interface PinyinDict {
}
