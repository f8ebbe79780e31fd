// Stand-in for the JuHe (aggregated ad attribution) SDK's OAID holder: the OAID the app hands it,
// kept in the app's preferences so later reports carry it; "" until one is set.
package com.gartavia.oaid;

import android.content.Context;
import android.content.SharedPreferences;

public class JuHeSdkOaidImp {

    private static JuHeSdkOaidImp instance;
    private final Context app;

    private JuHeSdkOaidImp(Context app) {
        this.app = app;
    }

    public static synchronized JuHeSdkOaidImp getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new JuHeSdkOaidImp(app);
        }
        return instance;
    }

    public void setOaid(String oaid) {
        prefs().edit().putString("oaid", oaid == null ? "" : oaid).apply();
    }

    public String getOaid() {
        return prefs().getString("oaid", "");
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("juhe_sdk_oaid", Context.MODE_PRIVATE);
    }
}
