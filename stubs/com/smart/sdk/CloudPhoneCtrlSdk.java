// Stand-in for the vendor cloud-phone SDK (com.smart): group control. The master phone
// ("instanceNo") is on screen; "instanceNos" are all phones of the group. Sync, master switch and
// copies to the controlled phones are recorded in StandIn.EVENTS.
package com.smart.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CloudPhoneCtrlSdk extends BaseSdk {
    private final List<String> instanceNos = new ArrayList<>();

    public CloudPhoneCtrlSdk(Context context) {
        super(context);
    }

    @Override
    void readParams(Map<String, ?> params) {
        instanceNos.clear();
        instanceNos.addAll(StandIn.toStrings(params.get("instanceNos")));
        if (!instanceNo.isEmpty() && !instanceNos.contains(instanceNo)) {
            instanceNos.add(0, instanceNo);
        }
        StandIn.record(name, "group " + instanceNos + " master=" + instanceNo);
    }

    /** The phone now on screen and in command. */
    public String getMainInstanceNo() {
        return instanceNo;
    }

    /** Makes another phone of the group the master; its first frame follows, or onCtrlError. */
    public void switchMainCtrl(String code) {
        StandIn.record(name, "switchMainCtrl " + code);
        if (!started || stopped) {
            post(() -> {
                if (callback != null) {
                    callback.onCtrlError(400101, "not connected");
                }
            });
            return;
        }
        if (code == null || !instanceNos.contains(code)) {
            post(() -> {
                if (callback != null) {
                    callback.onCtrlError(400102, "instance not in group: " + code);
                }
            });
            return;
        }
        instanceNo = code;
        showState(playingText());
        post(this::fireFirstFrame);
    }

    public void sendCopy(String content, List<String> codes) {
        StandIn.record(name, "sendCopy " + content + " -> " + instanceNo + " + " + codes);
    }

    /** The controlled phones follow the master's input. */
    public void openSync(List<String> codes) {
        StandIn.record(name, "openSync " + codes);
    }

    public void closeSync(List<String> codes) {
        StandIn.record(name, "closeSync " + codes);
    }

    @Override
    String playingText() {
        return "群控 主控 " + instanceNo + " (" + instanceNos.size() + "台)  " + width + "x" + height;
    }
}
