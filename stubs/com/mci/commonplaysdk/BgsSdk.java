// Stand-in for the vendor cloud-phone/cloud-game SDK (com.mci): one cloud phone (initPhone /
// startPhone / stopPhone) or one cloud game (initGame / startGame / stopGame). No video is streamed:
// the session walks through the states the callers wait for (see BgsSdkCallback), on the main
// thread, records every command in StandIn.EVENTS, shows its state in the SdkView and, while
// playing, measures the delay to the cloud host (TCP connect on a background thread) for onPlayInfo.
package com.mci.commonplaysdk;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.armvm.api.SdkView;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BgsSdk {
    private static final String VERSION = "2.0.0-standin";
    private static final ExecutorService PROBE = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mci-sdk-probe");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    final String name;

    BgsSdkCallback callback;
    private SdkView sdkView;
    private String kind = "phone";
    private String uuid = "";
    private String clientToken = "";
    private String padCode;
    private int appId;
    private int width = 720;
    private int height = 1280;
    private int fps = 30;
    private boolean initialized;
    boolean started;
    private boolean paused;
    private boolean stopped;
    private String currentLine = "";
    private int infoSerial;

    public BgsSdk(Context context) {
        this(context, "BgsSdk");
    }

    BgsSdk(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /** Params: "preLoadListener" (PreLoadListener). The result (0 = ready) comes on the main thread. */
    public static void preLoad(Application application, Map<String, ?> params) {
        Object l = params == null ? null : params.get("preLoadListener");
        StandIn.record("BgsSdk", "preLoad");
        if (l instanceof PreLoadListener) {
            PreLoadListener listener = (PreLoadListener) l;
            int code = application == null ? -1 : 0;
            String msg = application == null ? "application is null" : "success";
            new Handler(Looper.getMainLooper()).post(() -> listener.onPreLoad(code, msg));
        }
    }

    public String getVersion() {
        return VERSION;
    }

    /** The phone this session shows, or null before startPhone (named by the token, "<code>:<secret>"). */
    public String getPadCode() {
        return padCode;
    }

    /** This device's id for the game service; made at initGame. */
    public String getClientToken() {
        return clientToken;
    }

    /** Params: sdkView, uuid, sdkCallback, width, height, bitrate, fps, useSdkCollectVideo/Audio. */
    public void initPhone(Map<String, ?> params) {
        kind = "phone";
        init(params);
    }

    public void startPhone(String serverToken) {
        StandIn.record(name, "startPhone token=" + com.smart.sdk.StandIn.mask(serverToken));
        start(serverToken);
    }

    public void stopPhone() {
        stop("stopPhone");
    }

    /** Params as initPhone plus appId and onlineTime (seconds). */
    public void initGame(Map<String, ?> params) {
        kind = "game";
        clientToken = UUID.randomUUID().toString().replace("-", "");
        init(params);
    }

    public void startGame(String serverToken) {
        StandIn.record(name, "startGame appId=" + appId + " token=" + com.smart.sdk.StandIn.mask(serverToken));
        start(serverToken);
    }

    public void stopGame() {
        stop("stopGame");
    }

    public void pause() {
        StandIn.record(name, "pause");
        paused = true;
    }

    public void resume() {
        StandIn.record(name, "resume");
        boolean wasPaused = paused;
        paused = false;
        if (wasPaused && started && !stopped) {
            scheduleInfo(++infoSerial, 0);
        }
    }

    public void setStreamConfig(int width, int height, int bitrate, int fps) {
        StandIn.record(name, "setStreamConfig " + width + "x" + height + " bitrate=" + bitrate + " fps=" + fps);
        this.width = width;
        this.height = height;
        this.fps = fps;
        if (started) {
            showState(playingText());
        }
    }

    /** action -1 sends down and up; keyCode is a Linux input key code (158 back, 172 home, 139 menu). */
    public void sendKeyEvent(int action, int keyCode) {
        // In this stub the key is only written to the event log and no key reaches any cloud
        // phone, whereas the vendor SDK delivers it to the remote device.
        StandIn.record(name, "sendKeyEvent " + action + " " + keyCode + keyName(keyCode));
    }

    /** UTF-8 text for the cloud phone's clipboard (a trailing NUL ends it). */
    public void copyToRemote(byte[] data) {
        // The decoded text is only logged in this stub, and no remote clipboard changes, unlike
        // the vendor SDK, which copies it to the cloud phone.
        StandIn.record(name, "copyToRemote " + text(data));
    }

    public void setRemoteKeyboardActive(boolean active) {
        StandIn.record(name, "setRemoteKeyboardActive " + active);
    }

    /** Moves the stream to a backup line; true when the switch was made. */
    public boolean switchBackupServer(String lineCode) {
        StandIn.record(name, "switchBackupServer " + lineCode);
        if (!started || stopped || lineCode == null || lineCode.isEmpty()) {
            return false;
        }
        // Only the line name reported through onBackupServer changes here, and no connection is
        // moved, unlike the vendor SDK, where the stream itself switches lines.
        currentLine = lineCode;
        post(this::fireBackupServer);
        return true;
    }

    /** true plays the cloud phone's sound, false pauses it. */
    public void audioPauseOrResume(boolean play) {
        // Only logged in this stub, where no cloud sound plays or stops, unlike the vendor SDK.
        StandIn.record(name, "audioPauseOrResume " + play);
    }

    public void openCamera() {
        openDevice("openCamera", Manifest.permission.CAMERA);
    }

    public void openMic() {
        openDevice("openMic", Manifest.permission.RECORD_AUDIO);
    }

    public void sendSensorData(int sensorType, float[] values) {
        // Sensor values are only logged here, and nothing is sent to a cloud phone, unlike the
        // vendor SDK.
        StandIn.record(name, "sendSensorData " + sensorType + " " + Arrays.toString(values));
    }

    // ---- session mechanics ----

    private void init(Map<String, ?> params) {
        StandIn.record(name, "init" + (kind.equals("game") ? "Game " : "Phone ") + (params == null ? "{}" : params.keySet()));
        if (params == null) {
            throw new IllegalArgumentException("params is null");
        }
        Object cb = params.get("sdkCallback");
        if (!(cb instanceof BgsSdkCallback)) {
            throw new IllegalArgumentException("sdkCallback missing");
        }
        callback = (BgsSdkCallback) cb;
        Object view = params.get("sdkView");
        sdkView = view instanceof SdkView ? (SdkView) view : null;
        Object id = params.get("uuid");
        uuid = id == null ? "" : id.toString();
        width = com.smart.sdk.StandIn.intParam(params.get("width"), width);
        height = com.smart.sdk.StandIn.intParam(params.get("height"), height);
        fps = com.smart.sdk.StandIn.intParam(params.get("fps"), fps);
        appId = com.smart.sdk.StandIn.intParam(params.get("appId"), appId);
        stopped = false;
        if (sdkView == null) {
            post(() -> callback.onInitFail(200001, "sdkView missing"));
            return;
        }
        if (uuid.isEmpty()) {
            post(() -> callback.onInitFail(200002, "uuid missing"));
            return;
        }
        initialized = true;
        showState("已初始化");
        post(() -> callback.onInitSuccess());
    }

    private void start(String serverToken) {
        if (!initialized || stopped) {
            post(() -> {
                if (callback != null) {
                    callback.onConnectFail(200003, "not initialized");
                }
            });
            return;
        }
        if (serverToken == null || serverToken.isEmpty()) {
            post(() -> callback.onConnectFail(200004, "empty server token"));
            return;
        }
        String code = com.smart.sdk.StandIn.codeOf(serverToken);
        padCode = code.isEmpty() ? null : code;
        connect();
    }

    void connect() {
        started = true;
        paused = false;
        if (!StandIn.LIVE.contains(this)) {
            StandIn.LIVE.add(this);
        }
        showState(playingText());
        post(() -> {
            if (!stopped) {
                callback.onConnectSuccess();
            }
        });
        post(this::fireFirstFrame);
        post(this::fireBackupServer);
        scheduleInfo(++infoSerial, 0);
    }

    /** The master of a group moved to the phone with this token: its first frame follows. */
    void switchTo(String serverToken) {
        String code = com.smart.sdk.StandIn.codeOf(serverToken);
        padCode = code.isEmpty() ? null : code;
        showState(playingText());
        post(this::fireFirstFrame);
    }

    private void stop(String what) {
        if (stopped) {
            return;
        }
        StandIn.record(name, what);
        stopped = true;
        started = false;
        initialized = false;
        infoSerial++;
        StandIn.LIVE.remove(this);
        showState("已停止");
        if (callback != null) {
            post(() -> callback.onStopped());
        }
    }

    private void fireFirstFrame() {
        if (callback != null && started && !stopped) {
            callback.onRenderedFirstFrame(width, height);
        }
    }

    private void fireBackupServer() {
        if (callback != null && started && !stopped) {
            callback.onBackupServer(currentLine.isEmpty() ? "{}" : "{\"" + currentLine + "\":1}");
        }
    }

    void remoteSensor(int sensorType, boolean on) {
        if (started && callback != null) {
            post(() -> callback.onSensorInput(sensorType, on ? 1 : 0, ""));
        }
    }

    private void openDevice(String what, String permission) {
        if (context != null && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            StandIn.record(name, what + " needs " + permission);
            if (callback != null) {
                post(() -> callback.onRequestPermission(permission));
            }
            return;
        }
        StandIn.record(name, what);
    }

    private void scheduleInfo(int serial, long delayMs) {
        handler.postDelayed(() -> {
            if (serial != infoSerial || !started || paused || stopped) {
                return;
            }
            InetSocketAddress endpoint = com.smart.sdk.StandIn.cloudEndpoint();
            if (endpoint == null) {
                return;
            }
            PROBE.execute(() -> {
                int delay = com.smart.sdk.StandIn.measureConnect(endpoint.getHostString(), endpoint.getPort(), 3000);
                handler.post(() -> {
                    if (serial != infoSerial || !started || paused || stopped) {
                        return;
                    }
                    if (delay >= 0 && callback != null) {
                        // Only delayTime is measured in this stub, and decodeTime and both rates
                        // are fixed at 0, unlike the vendor SDK, which reports live stream
                        // figures.
                        callback.onPlayInfo("{\"delayTime\":" + delay + ",\"videoFps\":" + fps
                                + ",\"decodeTime\":0,\"downRate\":0,\"upRate\":0}");
                    }
                    scheduleInfo(serial, 1000);
                });
            });
        }, delayMs);
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    private void showState(String text) {
        SdkView view = sdkView;
        if (view != null) {
            handler.post(() -> view.setStandInStatus(text));
        }
    }

    private String playingText() {
        String what = kind.equals("game") ? "云游戏 " + appId : "云手机 " + (padCode == null ? "" : padCode);
        return what + "  " + width + "x" + height + " " + fps + "fps";
    }

    static String text(byte[] data) {
        if (data == null) {
            return "";
        }
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, 0, end, StandardCharsets.UTF_8);
    }

    static String keyName(int keyCode) {
        switch (keyCode) {
            case 158:
                return " (back)";
            case 172:
                return " (home)";
            case 139:
                return " (menu)";
            case 114:
                return " (volume down)";
            case 115:
                return " (volume up)";
            default:
                return "";
        }
    }
}
