// Stand-in for the vivo push client SDK's logger.
package com.vivo.push.util;

import android.util.Log;

public final class t {

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }
}
