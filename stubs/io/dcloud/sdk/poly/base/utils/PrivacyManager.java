// Stand-in for the uni-app (DCloud) ad SDK's privacy state: whether the user agreed to the privacy
// policy as far as the ad SDK knows. Nothing here tells it, so it stays not agreed.
package io.dcloud.sdk.poly.base.utils;

public class PrivacyManager {

    private static final PrivacyManager INSTANCE = new PrivacyManager();
    private volatile boolean agreed;

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public boolean isAgreed() {
        return agreed;
    }
}
