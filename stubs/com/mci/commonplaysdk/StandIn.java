// Stand-in for the vendor cloud-phone/cloud-game SDK (com.mci): not part of the vendor API. It records what
// the app sends to the SDKs (EVENTS, printable by a run: StandIn.dump()), plays the cloud phone's
// side (copyFromPhone, transMsg, requestSensor, disconnect reach the live sessions' callbacks) and
// finds the cloud host: system property "standin.cloud.host" (a URL or host:port), else the app's
// network host setting (com.drake.net.NetConfig.host).
package com.mci.commonplaysdk;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandIn {
    private static final int MAX_EVENTS = 5000;

    /** Every call the app made, e.g. "BgsSdk: sendKeyEvent -1 158 (back)", oldest first. */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    static final List<BgsSdk> LIVE = new CopyOnWriteArrayList<>();

    private StandIn() {
    }

    public static void record(String sdk, String what) {
        String line = sdk + ": " + what;
        EVENTS.add(line);
        while (EVENTS.size() > MAX_EVENTS) {
            EVENTS.remove(0);
        }
        Log.i("MciSdk", line);
    }

    /** The recorded events, one a line. */
    public static String dump() {
        StringBuilder sb = new StringBuilder();
        for (String e : EVENTS) {
            sb.append(e).append('\n');
        }
        return sb.toString();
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
