// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// Holds the config of the selector opened last.
package com.luck.picture.lib.config;

public final class SelectorProviders {
    private static final SelectorProviders INSTANCE = new SelectorProviders();
    private SelectorConfig current = new SelectorConfig();

    private SelectorProviders() {
    }

    public static SelectorProviders getInstance() {
        return INSTANCE;
    }

    public synchronized SelectorConfig getSelectorConfig() {
        return current;
    }

    public synchronized void addSelectorConfig(SelectorConfig config) {
        current = config;
    }
}
