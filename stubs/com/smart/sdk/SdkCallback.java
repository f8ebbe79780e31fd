// Stand-in for the vendor cloud-phone SDK (com.smart): session callbacks of CloudPhoneSdk,
// CloudPhoneCtrlSdk and CloudAppSdk. Delivered on the main thread, in this order:
// init() -> onInitSuccess | onInitFail; start() -> onConnectSuccess, onFirstFrame, onNetworkConfig,
// then onInfo about once a second; stop() -> onStop.
package com.smart.sdk;

import com.smart.api.NetLine;

import java.util.List;

public abstract class SdkCallback {
    public void onInitSuccess() {
    }

    public void onInitFail(int code, String msg) {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFail(int code, String msg) {
    }

    public void onDisconnect(int code) {
    }

    public void onReconnect(int code) {
    }

    public void onFirstFrame(int width, int height) {
    }

    /** JSON: {"netDelay": ms, "delayTime": ms, "videoFps": n, "packetLossRate": 0..1}. */
    public void onInfo(String info) {
    }

    public void onNetworkConfig(List<NetLine> lines) {
    }

    public void onTransMsg(String packageName, String msg) {
    }

    public void onPhoneRotation(int rotation) {
    }

    public void onRequestPermission(String permission) {
    }

    public void onCtrlError(int code, String msg) {
    }

    public void onOutCopy(String content) {
    }

    /** sensorType is an android.hardware.Sensor type, state 1 = on, 0 = off. */
    public void onSensor(int sensorType, int state) {
    }

    public void onStop() {
    }
}
