// Stand-in for the vendor cloud-phone/cloud-game SDK (com.mci): not part of the vendor API. It records what
// the app sends to the SDKs (EVENTS, printable by a run: StandIn.dump()), plays the cloud phone's
// side (copyFromPhone, transMsg, requestSensor, disconnect reach the live sessions' callbacks) and
// finds the cloud host: system property "standin.cloud.host" (a URL or host:port), else the app's
// network host setting (com.drake.net.NetConfig.host).
package com.mci.commonplaysdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandIn {
    /** Every call the app made, e.g. "BgsSdk: sendKeyEvent -1 158 (back)": one list with com.smart's. */
    public static final List<String> EVENTS = com.smart.sdk.StandIn.EVENTS;

    static final List<BgsSdk> LIVE = new CopyOnWriteArrayList<>();

    private StandIn() {
    }

    public static void record(String sdk, String what) {
        com.smart.sdk.StandIn.record(sdk, what);
    }

    /** The recorded events, one a line. */
    public static String dump() {
        return com.smart.sdk.StandIn.dump();
    }

    public static void clear() {
        EVENTS.clear();
    }

    /** The cloud phone copied text: live sessions report it through onOutputClipper. */
    public static void copyFromPhone(String text) {
        for (BgsSdk sdk : LIVE) {
            sdk.remoteCopy(text);
        }
    }

    /** An app inside the cloud phone sent a message (e.g. {"type":"PAY","data":"https://..."} or RESTART). */
    public static void transMsg(int type, String msg, String callbackMessage) {
        for (BgsSdk sdk : LIVE) {
            sdk.remoteTransMsg(type, msg, callbackMessage);
        }
    }

    /** An app inside the cloud phone wants (on) or no longer wants a sensor (202, 204 or 213). */
    public static void requestSensor(int sensorType, boolean on) {
        for (BgsSdk sdk : LIVE) {
            sdk.remoteSensor(sensorType, on);
        }
    }

    /** The stream broke with this code. */
    public static void disconnect(int code) {
        for (BgsSdk sdk : LIVE) {
            sdk.remoteDisconnect(code);
        }
    }
}
