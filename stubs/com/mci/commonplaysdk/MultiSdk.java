// Stand-in for the vendor cloud-phone SDK (com.mci): group control. The master phone is on screen
// through a BgsSdk (getMainCtrller); the other phones take commands when enabled. Everything sent is
// recorded in StandIn.EVENTS. Order after startControl: MultiSdkCallback.onInit, the master's
// onInitSuccess / onConnectSuccess / onRenderedFirstFrame, then onCurrInstanceList, onBindResult,
// onConnectSuccess. A master switch gives the new master's onRenderedFirstFrame or onError(400104).
package com.mci.commonplaysdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs a phone group from one startControl call: it keeps the group's tokens, opens the master as
 * its own BgsSdk session and posts the group callbacks on the main thread. The stopped flag,
 * cleared by startControl and set by stopControl, drops a queued group report, and a master switch
 * goes through main only while that session has started.
 */
public class MultiSdk {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> tokens = new ArrayList<>();
    private BgsSdk main;
    private MultiSdkCallback callbacks;
    private boolean stopped;

    public MultiSdk(Context context) {
        this.context = context;
    }

    /** Params: "mode" (e.g. CloudPhone). */
    public static void preLoad(Application application, Map<String, ?> params) {
        StandIn.record("MultiSdk", "preLoad mode=" + (params == null ? null : params.get("mode")));
    }

    /** The master's session, or null before startControl. */
    public BgsSdk getMainCtrller() {
        return main;
    }

    /**
     * Params: mode, uuid, serverTokenList, mainServerToken, mainCtrlConfig (initPhone params of the
     * master), multiCtrlConfig (commandEnabled, videoEnabled, remoteKeyboardActive), callbacks.
     */
    public void startControl(Map<String, ?> params) {
        if (params == null) {
            throw new IllegalArgumentException("params is null");
        }
        Object cb = params.get("callbacks");
        if (!(cb instanceof MultiSdkCallback)) {
            throw new IllegalArgumentException("callbacks missing");
        }
        callbacks = (MultiSdkCallback) cb;
        tokens.clear();
        tokens.addAll(com.smart.sdk.StandIn.toStrings(params.get("serverTokenList")));
        Object mainToken = params.get("mainServerToken");
        // With no mainServerToken, the first listed token becomes the master, or an empty token
        // when the list is empty.
        String masterToken = mainToken == null ? (tokens.isEmpty() ? "" : tokens.get(0)) : mainToken.toString();
        StandIn.record("MultiSdk", "startControl mode=" + params.get("mode") + " phones=" + tokens.size()
                + " multiCtrlConfig=" + params.get("multiCtrlConfig"));
        Object config = params.get("mainCtrlConfig");
        if (!(config instanceof Map)) {
            throw new IllegalArgumentException("mainCtrlConfig missing");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> mainConfig = new HashMap<>((Map<String, Object>) config);
        Object uuid = params.get("uuid");
        if (uuid != null && !mainConfig.containsKey("uuid")) {
            mainConfig.put("uuid", uuid);
        }
        stopped = false;
        handler.post(() -> callbacks.onInit());
        main = new BgsSdk(context, "MultiSdk.main");
        main.initPhone(mainConfig);
        main.startPhone(masterToken);
        handler.post(() -> {
            // If stopControl ran before this queued report, the report is dropped.
            if (stopped) {
                return;
            }
            List<Map<String, Object>> all = describe(tokens);
            callbacks.onCurrInstanceList(all);
            callbacks.onBindResult(bindErrors());
            callbacks.onConnectSuccess(all);
        });
    }

    public void stopControl() {
        if (stopped) {
            return;
        }
        StandIn.record("MultiSdk", "stopControl");
        stopped = true;
        if (main != null) {
            main.stopPhone();
        }
        if (callbacks != null) {
            MultiSdkCallback cb = callbacks;
            handler.post(cb::onStoped);
        }
    }

    /** Makes the phone with this token the master. */
    public void switchMainInstance(String serverToken) {
        StandIn.record("MultiSdk", "switchMainInstance " + com.smart.sdk.StandIn.codeOf(serverToken) + " token=" + com.smart.sdk.StandIn.mask(serverToken));
        if (main == null || stopped || !main.started || !inGroup(serverToken)) {
            if (callbacks != null) {
                MultiSdkCallback cb = callbacks;
                handler.post(() -> cb.onError(400104, "switch main instance failed"));
            }
            return;
        }
        main.switchTo(serverToken);
    }

    /** Config for the listed phones, e.g. {commandEnabled=true}. */
    public void setInstanceConfig(List<String> instanceCodes, Map<String, ?> config) {
        StandIn.record("MultiSdk", "setInstanceConfig " + instanceCodes + " " + config);
    }

    public void sendKeyEvent(int action, int keyCode) {
        StandIn.record("MultiSdk", "sendKeyEvent " + action + " " + keyCode + BgsSdk.keyName(keyCode));
    }

    public void copyToRemote(byte[] data) {
        StandIn.record("MultiSdk", "copyToRemote " + BgsSdk.text(data));
    }

    /** The token is one of the group's, or names one of the group's phones. */
    private boolean inGroup(String serverToken) {
        if (serverToken == null || serverToken.isEmpty()) {
            return false;
        }
        if (tokens.contains(serverToken)) {
            return true;
        }
        String code = com.smart.sdk.StandIn.codeOf(serverToken);
        if (code.isEmpty()) {
            return false;
        }
        for (String t : tokens) {
            if (code.equals(com.smart.sdk.StandIn.codeOf(t))) {
                return true;
            }
        }
        return false;
    }

    private static List<Map<String, Object>> describe(List<String> tokens) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String t : tokens) {
            Map<String, Object> m = new HashMap<>();
            m.put("instanceCode", com.smart.sdk.StandIn.codeOf(t));
            m.put("serverToken", t);
            out.add(m);
        }
        return out;
    }

    /** Blank or repeated tokens cannot be bound. */
    private List<Map<String, Object>> bindErrors() {
        List<Map<String, Object>> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (String t : tokens) {
            // Example: the tokens a, a and a blank one give two entries with 400103: the second a
            // and the blank one.
            if (t.trim().isEmpty() || !seen.add(t)) {
                Map<String, Object> m = new HashMap<>();
                m.put("instanceCode", com.smart.sdk.StandIn.codeOf(t));
                m.put("serverToken", t);
                m.put("errorCode", 400103);
                out.add(m);
            }
        }
        return out;
    }
}
