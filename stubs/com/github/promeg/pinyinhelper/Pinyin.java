// Stand-in for the TinyPinyin library (com.github.promeg): a small working replacement. Han
// characters are converted by ICU's "Han-Latin" transliterator (android.icu, present on Android and
// in Robolectric's android-all); words of the configured dictionaries take their dictionary reading
// (longest match first). Pinyin is upper case without tones, e.g. toPinyin("重庆", "") = "CHONGQING".
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Pinyin {
    private static volatile List<PinyinDict> dicts = Collections.emptyList();
    private static Transliterator transliterator;

    private Pinyin() {
    }

    public static Config newConfig() {
        return new Config();
    }

    /** Uses the config's dictionaries from now on (null: none). */
    public static void init(Config config) {
        dicts = config == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(config.dicts));
    }

    public static boolean isChinese(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /** The pinyin of one character; a character that is not Chinese is returned as it is. */
    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        return convert(String.valueOf(c));
    }

    /** The pinyin of each Chinese character, joined by separator; other characters stay as they are. */
    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        String sep = separator == null ? "" : separator;
        List<String> parts = new ArrayList<>();
        int i = 0;
        while (i < str.length()) {
            String[] word = longestWord(str, i);
            if (word != null) {
                Collections.addAll(parts, word);
                i += word.length;
                continue;
            }
            parts.add(toPinyin(str.charAt(i)));
            i++;
        }
        return String.join(sep, parts);
    }

    private static String[] longestWord(String str, int start) {
        String[] best = null;
        int bestLength = 0;
        for (PinyinDict dict : dicts) {
            for (String word : dict.words()) {
                if (word.length() > bestLength && str.startsWith(word, start)) {
                    String[] reading = dict.toPinyin(word);
                    if (reading != null && reading.length == word.length()) {
                        best = reading;
                        bestLength = word.length();
                    }
                }
            }
        }
        return best;
    }

    private static synchronized String convert(String han) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(han).trim().toUpperCase(Locale.ROOT);
    }

    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();

        Config() {
        }

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
