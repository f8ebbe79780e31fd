// Stand-in for the vendor cloud-game SDK (com.smart): a cloud game stream. "sdkCallback" is either an
// SdkCallback (start(accessKey, secret) connects; see BaseSdk) or a CloudAppSdkCallback
// (openBypassingQueue() connects; see that interface). "appNo" names the game.
package com.smart.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.Map;

public class CloudAppSdk extends BaseSdk {
    private static final java.util.concurrent.atomic.AtomicInteger SESSIONS = new java.util.concurrent.atomic.AtomicInteger();
    private CloudAppSdkCallback appCallback;
    private int appNo;

    public CloudAppSdk(Context context) {
        super(context);
    }

    /**
     * The cloud instance running the game: the one the access key names ("<instanceNo>:<secret>"),
     * else one this stand-in cloud assigns when the stream opens.
     */
    public String getInstanceNo() {
        return instanceNo;
    }

    /** Starts the game without waiting in the queue. */
    public void openBypassingQueue() {
        StandIn.record(name, "openBypassingQueue appNo=" + appNo);
        if (!initialized || stopped) {
            post(() -> fireConnectFail(100002, "not initialized"));
            return;
        }
        if (appCallback != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("appNo", appNo);
                obj.put("instanceNo", instanceNo);
            } catch (JSONException ignored) {
                // keys and values are plain
            }
            post(() -> appCallback.onBypassingQueue(obj));
        }
        connect();
    }

    @Override
    void readCallback(Object cb) {
        if (cb instanceof CloudAppSdkCallback) {
            appCallback = (CloudAppSdkCallback) cb;
            callback = null;
            return;
        }
        appCallback = null;
        super.readCallback(cb);
    }

    @Override
    void readParams(Map<String, ?> params) {
        appNo = StandIn.intParam(params.get("appNo"), 0);
        StandIn.record(name, "game appNo=" + appNo);
    }

    @Override
    void connect() {
        if (instanceNo.isEmpty()) {
            instanceNo = "sa-" + appNo + "-" + SESSIONS.incrementAndGet();
        }
        if (appCallback != null) {
            InetSocketAddress endpoint = StandIn.cloudEndpoint();
            if (endpoint != null) {
                String ip = appCallback.getDnsIP(endpoint.getHostString());
                StandIn.record(name, "dns " + endpoint.getHostString() + " -> " + (ip == null || ip.isEmpty() ? "system" : ip));
            }
        }
        super.connect();
    }

    @Override
    void fireInitSuccess() {
        if (appCallback != null) {
            appCallback.onInitSuc();
        } else {
            super.fireInitSuccess();
        }
    }

    @Override
    void fireInitFail(int code, String msg) {
        if (appCallback != null) {
            appCallback.onInitFail(code, msg);
        } else {
            super.fireInitFail(code, msg);
        }
    }

    @Override
    void fireConnected() {
        if (appCallback != null) {
            if (!stopped) {
                appCallback.onConnected();
            }
        } else {
            super.fireConnected();
        }
    }

    @Override
    void fireConnectFail(int code, String msg) {
        if (appCallback != null) {
            appCallback.onConnectFailed(code, msg);
        } else {
            super.fireConnectFail(code, msg);
        }
    }

    @Override
    void fireFirstFrame() {
        if (appCallback != null) {
            if (!stopped) {
                appCallback.onVideoSizeChange(width, height);
                appCallback.onFirstFrameDecode();
            }
        } else {
            super.fireFirstFrame();
        }
    }

    @Override
    void fireStop() {
        if (appCallback == null) {
            super.fireStop();
        }
    }

    @Override
    void fireInfo(int delayMs) {
        if (appCallback == null) {
            super.fireInfo(delayMs);
        }
    }

    @Override
    void remoteDisconnect(int code) {
        if (appCallback != null && started) {
            CloudAppSdkCallback cb = appCallback;
            post(() -> cb.onNetErr(code, "disconnected"));
        }
        super.remoteDisconnect(code);
    }

    @Override
    String playingText() {
        return "云游戏 " + appNo + " @" + instanceNo + "  " + width + "x" + height + " " + fps + "fps";
    }
}
