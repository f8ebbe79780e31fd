// Stand-in for the vivo push client SDK's state: g() the features the vivo push system client
// reported (none here: no client is installed, so every feature check is false); f() the app's
// notification state (b(activity): notifications already enabled, so no guide is needed).
package com.vivo.push.restructure;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

public final class a_2 {

    private static final a_2 INSTANCE = new a_2();
    private final Features features = new Features();
    private final NotifyState notifyState = new NotifyState();

    public static a_2 a() {
        return INSTANCE;
    }

    public Features g() {
        return features;
    }

    public NotifyState f() {
        return notifyState;
    }

    public static final class Features {
        private volatile int clientFeatureBits;

        /** Whether the push client reported the feature bit. */
        public boolean a(int featureBit) {
            return (clientFeatureBits & featureBit) != 0;
        }
    }

    public static final class NotifyState {
        /** Whether notifications are already enabled for the activity's app. */
        public boolean b(Activity activity) {
            NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            return nm != null && nm.areNotificationsEnabled();
        }
    }
}
