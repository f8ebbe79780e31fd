/*
 * Holds one static JS callback for push custom messages. setCustomMsgListener stores it, and
 * onCustomMsg forwards each message to it, keeping it alive for repeated calls. When no callback
 * is set, the message is logged and dropped.
 */
package com.milavo.az.push;

import android.util.Log;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class SJPushManager {

    private static final String TAG = "SJPushManager";
    private static UniJSCallback pushUniJSCallback;
    /**
     * Double-checked locking with a volatile field, so at most one instance is created and it is
     * fully constructed before other threads see it.
     */
    private volatile static SJPushManager mInstance;

    private SJPushManager() {
    }

    public static SJPushManager getInstance() {
        if (mInstance == null) {
            synchronized (SJPushManager.class) {
                if (mInstance == null) {
                    mInstance = new SJPushManager();
                }
            }
        }
        return mInstance;
    }

    public static void setCustomMsgListener(UniJSCallback uniJSCallback) {
        Log.d(TAG, "setPushMsgListener uniJSCallback :" + uniJSCallback);
        pushUniJSCallback = uniJSCallback;
    }

    public static void onCustomMsg(String message) {
        // The field is read once into a local, so a listener change between the null check and the
        // invoke cannot leave a null to call.
        UniJSCallback callback = pushUniJSCallback;
        if (callback == null) {
            Log.e(TAG, "onCustomMsg pushUniJSCallback is null!");
            return;
        }

        callback.invokeAndKeepAlive(message);
    }
}
