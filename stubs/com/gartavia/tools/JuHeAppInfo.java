// Stand-in for the JuHe (aggregated ad attribution) SDK's app info: the bundle id is the package name.
package com.gartavia.tools;

import android.content.Context;

public class JuHeAppInfo {

    private static final JuHeAppInfo INSTANCE = new JuHeAppInfo();

    public static JuHeAppInfo instance() {
        return INSTANCE;
    }

    public String getBundleId(Context context) {
        return context.getPackageName();
    }
}
