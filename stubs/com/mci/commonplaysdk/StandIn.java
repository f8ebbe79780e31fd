// Stand-in for the vendor cloud-phone/cloud-game SDK (com.mci): not part of the vendor API. It records what
// the app sends to the SDKs (EVENTS: one list with com.smart.sdk.StandIn's) and plays the cloud
// phone's side (requestSensor reaches the live sessions' callbacks).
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

    public static void clear() {
        EVENTS.clear();
    }

    /** An app inside the cloud phone wants (on) or no longer wants a sensor (202, 204 or 213). */
    public static void requestSensor(int sensorType, boolean on) {
        for (BgsSdk sdk : LIVE) {
            sdk.remoteSensor(sensorType, on);
        }
    }
}
