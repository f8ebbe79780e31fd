// Stand-in for the TinyPinyin library (com.github.promeg): a dictionary of words whose reading
// differs from the reading of their characters one by one (e.g. place names).
package com.github.promeg.pinyinhelper;

import java.util.Set;

public interface PinyinDict {
    /** The words this dictionary knows. */
    Set<String> words();

    /** The pinyin of each character of the word (upper case, no tones), or null for an unknown word. */
    String[] toPinyin(String word);
}
