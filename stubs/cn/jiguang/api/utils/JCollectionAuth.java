// Stand-in for the JPush (JCore) client SDK: the user's consent to data collection, kept per app.
package cn.jiguang.api.utils;

import android.content.Context;
import android.util.Log;

public class JCollectionAuth {

    private static final String PREFS = "jpush_standin";

    public static void setAuth(Context context, boolean auth) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("collection_auth", auth).apply();
        Log.d("JCollectionAuth", "setAuth " + auth);
    }
}
