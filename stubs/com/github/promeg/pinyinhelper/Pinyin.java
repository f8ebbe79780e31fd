// Stand-in for the TinyPinyin library (com.github.promeg): the app only configures it at start
// (init with the city dictionary) and converts nothing, so init takes the config and keeps nothing.
package com.github.promeg.pinyinhelper;

public final class Pinyin {
    private Pinyin() {
    }

    public static Config newConfig() {
        return new Config();
    }

    /** Takes the config; nothing here converts, so it is not kept. */
    public static void init(Config config) {
    }

    public static final class Config {
        Config() {
        }

        public Config with(PinyinDict dict) {
            return this;
        }
    }
}
