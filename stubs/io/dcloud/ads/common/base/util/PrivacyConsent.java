// Stand-in for the uni-app (DCloud) ad SDK's collection consent, kept in the app's preferences
// (store "dcloud-ads", key "consent"): allowed unless it holds "false".
package io.dcloud.ads.common.base.util;

import android.content.Context;

import io.dcloud.ads.core.storage.SharedStore;

public class PrivacyConsent {

    private static final PrivacyConsent INSTANCE = new PrivacyConsent();

    public static PrivacyConsent getInstance() {
        return INSTANCE;
    }

    public boolean isAllowed(Context context) {
        return !"false".equals(SharedStore.getString(context, "dcloud-ads", "consent"));
    }
}
