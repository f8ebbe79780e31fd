// Stand-in for the vendor cloud-game SDK (com.smart): the callback form of CloudAppSdk sessions.
// Order: init() -> onInitSuc | onInitFail; openBypassingQueue() -> onBypassingQueue, getDnsIP,
// onConnected, onVideoSizeChange, onFirstFrameDecode. This form has no stop callback.
package com.smart.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

public interface CloudAppSdkCallback {
    void onInitSuc();

    void onInitFail(int code, String msg);

    void onVideoSizeChange(int width, int height);

    void onConnectFailed(int code, String msg);

    void onConnected();

    void onFirstFrameDecode();

    void onGameQuit(int code, String msg);

    void onGameFullyExit(int code, String msg);

    void onNetErr(int code, String msg);

    void onGamepadVibration(int lowFrequencyMotorSpeed, int highFrequencyMotorSpeed);

    void onMouseCall(boolean isRelative);

    void onDefinitionList(JSONArray definitionList);

    void onDefinition(JSONObject definition);

    void onEvent(String event, String extra);

    void onQueue(int type, int pos, int total);

    void onQueueOut();

    void onBypassingQueue(JSONObject obj);

    String getDnsIP(String host);

    void onderGroup(int type);

    void onGamepadRumble(byte[] data);

    void onMouseCapture(boolean isCapture);
}
