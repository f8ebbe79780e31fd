// Stand-in for the vendor cloud-phone/cloud-game SDK (com.mci): session callbacks of BgsSdk (and of
// MultiSdk's master). Delivered on the main thread, in this order: initPhone/initGame ->
// onInitSuccess | onInitFail; startPhone/startGame -> onConnectSuccess, onRenderedFirstFrame,
// onBackupServer, then onPlayInfo about once a second; stopPhone/stopGame -> onStopped.
package com.mci.commonplaysdk;

public abstract class BgsSdkCallback {
    public void onInitSuccess() {
    }

    public void onInitFail(int code, String errorMsg) {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFail(int code, String errorMsg) {
    }

    public void onDisconnected(int errorCode) {
    }

    public void onReconnecting(int errorCode) {
    }

    public void onStopped() {
    }

    public void onRenderedFirstFrame(int width, int height) {
    }

    /** JSON: {"delayTime": ms, "videoFps": n, "decodeTime": 0, "downRate": 0, "upRate": 0}. */
    public void onPlayInfo(String playInfo) {
    }

    public void onScreenRotation(int screenRotation) {
    }

    public void onControlVideo(int first, int second) {
    }

    public void onOutputClipper(String content) {
    }

    /** sensorType 202 accelerometer, 204 gyroscope, 213 gravity; state 1 = on. */
    public void onSensorInput(int sensorType, int state, String info) {
    }

    public void onRequestPermission(String permission) {
    }

    public void onStreamingProtocol(int streamingProtocol) {
    }

    /** JSON object: line code -> 1 for the line in use (empty until a line was switched to). */
    public void onBackupServer(String serverList) {
    }

    public void onTransparentMsg(int type, String msg, String callbackMessage) {
    }
}
