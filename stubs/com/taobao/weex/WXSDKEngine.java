// Stand-in for the uni-app (weex) runtime: the module registry. registerModule keeps
// name -> class; io.dcloud.WebAppActivity.callJs looks modules up here by the name JS uses.
package com.taobao.weex;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class WXSDKEngine {

    private static final Map<String, Class<?>> MODULES = new LinkedHashMap<>();

    public static boolean registerModule(String moduleName, Class<?> moduleClass) {
        if (moduleName == null || moduleName.isEmpty() || moduleClass == null) {
            return false;
        }
        synchronized (MODULES) {
            MODULES.put(moduleName, moduleClass);
        }
        Log.d("WXSDKEngine", "registerModule " + moduleName + " -> " + moduleClass.getName());
        return true;
    }

    /** The class registered under this name, or null. */
    public static Class<?> getModuleClass(String moduleName) {
        synchronized (MODULES) {
            return MODULES.get(moduleName);
        }
    }

    /** The registered names, in registration order. */
    public static Map<String, Class<?>> getModules() {
        synchronized (MODULES) {
            return new LinkedHashMap<>(MODULES);
        }
    }
}
