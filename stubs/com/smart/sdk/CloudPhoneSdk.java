// Stand-in for the vendor cloud-phone SDK (com.smart): one cloud phone on screen. See BaseSdk for
// the session; load() stands for loading the SDK's engine in the requested protocol mode.
package com.smart.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class CloudPhoneSdk extends BaseSdk {
    private static final String VERSION = "3.0.0-standin";

    public CloudPhoneSdk(Context context) {
        super(context);
    }

    /** Params: "loadCallback" (SdkLoadCallback), "protocolMode" (1 or 2). The result comes on the main thread. */
    public static void load(Application application, Map<String, ?> params) {
        Object cb = params == null ? null : params.get("loadCallback");
        SdkLoadCallback callback = cb instanceof SdkLoadCallback ? (SdkLoadCallback) cb : null;
        int mode = StandIn.intParam(params == null ? null : params.get("protocolMode"), 0);
        StandIn.record("CloudPhoneSdk", "load protocolMode=" + mode);
        Handler main = new Handler(Looper.getMainLooper());
        if (application == null) {
            if (callback != null) {
                main.post(() -> callback.onLoadFail(500002, "application is null"));
            }
            return;
        }
        if (mode != 1 && mode != 2) {
            if (callback != null) {
                main.post(() -> callback.onLoadFail(500003, "unknown protocolMode " + mode));
            }
            return;
        }
        if (callback != null) {
            main.post(callback::onLoadSuccess);
        }
    }

    public static String getVersion() {
        return VERSION;
    }

    public void sendCopy(String content) {
        StandIn.record(name, "sendCopy " + content);
    }

    /** Moves the stream to another phone with that phone's access keys. */
    public void changeInstance(String accessKey, String accessSecretKey, String instanceCode) {
        StandIn.record(name, "changeInstance " + instanceCode + " accessKey=" + accessKey + " secret=" + StandIn.mask(accessSecretKey));
        if (!started || stopped) {
            post(() -> fireConnectFail(100002, "not started"));
            return;
        }
        if (accessKey == null || accessKey.isEmpty() || accessSecretKey == null || accessSecretKey.isEmpty()) {
            post(() -> fireConnectFail(100003, "empty access key"));
            return;
        }
        instanceNo = instanceCode == null ? "" : instanceCode;
        currentLine = null;
        connect();
    }
}
