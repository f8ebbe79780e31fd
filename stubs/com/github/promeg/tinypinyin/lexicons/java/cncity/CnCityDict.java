// Stand-in for the TinyPinyin city lexicon (com.github.promeg): the dictionary the app hands to
// Pinyin.Config.with. Nothing converts here, so it holds no place names.
package com.github.promeg.tinypinyin.lexicons.java.cncity;

import com.github.promeg.pinyinhelper.PinyinDict;

public final class CnCityDict implements PinyinDict {
    private static final CnCityDict INSTANCE = new CnCityDict();

    private CnCityDict() {
    }

    public static CnCityDict getInstance() {
        return INSTANCE;
    }
}
