// Stand-in for the uni-app (DCloud) ad SDK's key-value store: one preferences file per store name.
package io.dcloud.ads.core.storage;

import android.content.Context;

public class SharedStore {

    public static String getString(Context context, String store, String key) {
        return context.getSharedPreferences(store, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String store, String key, String value) {
        context.getSharedPreferences(store, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
