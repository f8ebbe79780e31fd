// Stand-in for the vivo push client SDK: whether the activity is in multi-window mode (sent with
// a guide-dialog request so the dialog fits the window).
package com.vivo.push.util;

import android.app.Activity;

public final class w {

    public static boolean a(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }
}
