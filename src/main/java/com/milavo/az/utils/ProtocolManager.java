/*
 * Stores whether the privacy terms were agreed as one boolean under the "privacy" key in SpUtil's
 * store; a key never written reads as false.
 */
package com.milavo.az.utils;

public class ProtocolManager {

    private static final String PRIVACY_KEY = "privacy";

    private static volatile ProtocolManager sInstance;

    /**
     * Double-checked locking over the volatile field builds at most one instance.
     */
    public static ProtocolManager getInstance() {
        if (sInstance == null) {
            synchronized (ProtocolManager.class) {
                if (sInstance == null) {
                    sInstance = new ProtocolManager();
                }
            }
        }
        return sInstance;
    }

    public void savePrivacyStatus(boolean status) {
        SpUtil.getInstance().setBooleanValue(PRIVACY_KEY, status);
    }

    public boolean isPrivacyAgreed() {
        return SpUtil.getInstance().getBooleanValue(PRIVACY_KEY);
    }
}
