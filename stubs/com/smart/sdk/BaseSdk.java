// Stand-in for the vendor cloud-phone SDK (com.smart): the common part of CloudPhoneSdk,
// CloudPhoneCtrlSdk and CloudAppSdk. No video is streamed: the session walks through the states the
// callers wait for, on the main thread, records every command in StandIn.EVENTS, shows its state in
// the SdkView and, while playing, measures the delay to the cloud host (a TCP connect on a
// background thread) and reports it through onInfo about once a second.
package com.smart.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.smart.api.NetLine;
import com.smart.play.api.SdkView;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseSdk {
    private static final ExecutorService PROBE = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "smart-sdk-probe");
        t.setDaemon(true);
        return t;
    });

    protected final Context context;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final String name = getClass().getSimpleName();

    SdkCallback callback;
    SdkView sdkView;
    String instanceNo = "";
    int width = 720;
    int height = 1280;
    int fps = 30;
    boolean initialized;
    boolean started;
    boolean paused;
    boolean stopped;
    List<NetLine> lines = Collections.emptyList();
    NetLine currentLine;
    private int infoSerial;

    BaseSdk(Context context) {
        this.context = context;
        StandIn.record(name, "created");
    }

    /** Params read: sdkView, sdkCallback, width, height, fps, instanceNo. */
    public void init(Map<String, ?> params) {
        StandIn.record(name, "init " + (params == null ? "{}" : params.keySet()));
        if (params == null) {
            throw new IllegalArgumentException("params is null");
        }
        readCallback(params.get("sdkCallback"));
        Object view = params.get("sdkView");
        sdkView = view instanceof SdkView ? (SdkView) view : null;
        width = StandIn.intParam(params.get("width"), width);
        height = StandIn.intParam(params.get("height"), height);
        fps = StandIn.intParam(params.get("fps"), fps);
        Object no = params.get("instanceNo");
        if (no != null) {
            instanceNo = no.toString();
        }
        readParams(params);
        stopped = false;
        if (sdkView == null) {
            post(() -> fireInitFail(100001, "sdkView missing"));
            return;
        }
        initialized = true;
        showState("已初始化 " + instanceNo);
        post(this::fireInitSuccess);
    }

    /** Opens the stream with the access key pair from the backend. */
    public void start(String accessKey, String accessSecretKey) {
        StandIn.record(name, "start accessKey=" + accessKey + " secret=" + StandIn.mask(accessSecretKey));
        if (!initialized || stopped) {
            post(() -> fireConnectFail(100002, "not initialized"));
            return;
        }
        if (accessKey == null || accessKey.isEmpty() || accessSecretKey == null || accessSecretKey.isEmpty()) {
            post(() -> fireConnectFail(100003, "empty access key"));
            return;
        }
        if (instanceNo.isEmpty()) {
            instanceNo = StandIn.codeOf(accessKey);
        }
        connect();
    }

    public void stop() {
        if (stopped) {
            return;
        }
        StandIn.record(name, "stop");
        stopped = true;
        started = false;
        initialized = false;
        infoSerial++;
        StandIn.LIVE.remove(this);
        showState("已停止");
        post(this::fireStop);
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

    public void back() {
        StandIn.record(name, "sendKey 4 (back)");
    }

    public void home() {
        StandIn.record(name, "sendKey 3 (home)");
    }

    public void menu() {
        StandIn.record(name, "sendKey 82 (menu)");
    }

    public void changeInputMode(InputMode mode) {
        StandIn.record(name, "changeInputMode " + mode);
    }

    /** Moves the stream to the line; the next delay measurements go to its address. */
    public void changeNetwork(NetLine line) {
        StandIn.record(name, "changeNetwork " + line);
        currentLine = line;
    }

    public void setStreamProfile(int width, int height, int fps, int bitrate) {
        StandIn.record(name, "setStreamProfile " + width + "x" + height + " fps=" + fps + " bitrate=" + bitrate);
        this.width = width;
        this.height = height;
        this.fps = fps;
        if (started) {
            showState(playingText());
        }
    }

    public void volumeOn() {
        StandIn.record(name, "volumeOn");
    }

    public void volumeOff() {
        StandIn.record(name, "volumeOff");
    }

    public void volumeUp() {
        StandIn.record(name, "sendKey 24 (volume up)");
    }

    public void volumeDown() {
        StandIn.record(name, "sendKey 25 (volume down)");
    }

    /** Streams the local camera; asks for the permission first when it is not granted. */
    public void openCamera() {
        openDevice("openCamera", Manifest.permission.CAMERA);
    }

    /** Streams the local microphone; asks for the permission first when it is not granted. */
    public void openMic() {
        openDevice("openMic", Manifest.permission.RECORD_AUDIO);
    }

    public void sendSensor(int sensorType, float x, float y, float z) {
        StandIn.record(name, "sendSensor " + sensorType + " " + x + "," + y + "," + z);
    }

    public void setAutoShowKeyBoard(boolean auto) {
        StandIn.record(name, "setAutoShowKeyBoard " + auto);
    }

    // ---- session mechanics ----

    void readCallback(Object cb) {
        if (!(cb instanceof SdkCallback)) {
            throw new IllegalArgumentException("sdkCallback missing");
        }
        callback = (SdkCallback) cb;
    }

    void readParams(Map<String, ?> params) {
    }

    void connect() {
        started = true;
        paused = false;
        if (!StandIn.LIVE.contains(this)) {
            StandIn.LIVE.add(this);
        }
        lines = resolveLines();
        if (currentLine == null && !lines.isEmpty()) {
            currentLine = lines.get(0);
        }
        showState(playingText());
        post(this::fireConnected);
        post(this::fireFirstFrame);
        post(() -> {
            if (callback != null && !stopped) {
                callback.onNetworkConfig(new ArrayList<>(lines));
            }
        });
        scheduleInfo(++infoSerial, 0);
    }

    void fireInitSuccess() {
        if (callback != null) {
            callback.onInitSuccess();
        }
    }

    void fireInitFail(int code, String msg) {
        if (callback != null) {
            callback.onInitFail(code, msg);
        }
    }

    void fireConnected() {
        if (callback != null && !stopped) {
            callback.onConnectSuccess();
        }
    }

    void fireConnectFail(int code, String msg) {
        if (callback != null) {
            callback.onConnectFail(code, msg);
        }
    }

    void fireFirstFrame() {
        if (callback != null && !stopped) {
            callback.onFirstFrame(width, height);
        }
    }

    void fireStop() {
        if (callback != null) {
            callback.onStop();
        }
    }

    void fireInfo(int delayMs) {
        if (callback != null) {
            callback.onInfo("{\"netDelay\":" + delayMs + ",\"delayTime\":" + delayMs + ",\"videoFps\":" + fps + ",\"packetLossRate\":0.0}");
        }
    }

    void remoteTransMsg(String packageName, String msg) {
        if (started && callback != null) {
            post(() -> callback.onTransMsg(packageName, msg));
        }
    }

    void remoteDisconnect(int code) {
        if (!started) {
            return;
        }
        started = false;
        infoSerial++;
        StandIn.LIVE.remove(this);
        showState("连接断开 " + code);
        if (callback != null) {
            post(() -> callback.onDisconnect(code));
        }
    }

    final void post(Runnable r) {
        handler.post(r);
    }

    final void showState(String text) {
        SdkView view = sdkView;
        if (view != null) {
            handler.post(() -> view.setStandInStatus(text));
        }
    }

    String playingText() {
        return "云手机 " + instanceNo + "  " + width + "x" + height + " " + fps + "fps";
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

    /** One line per address of the cloud host; the line's code is the address. */
    private List<NetLine> resolveLines() {
        InetSocketAddress endpoint = StandIn.cloudEndpoint();
        if (endpoint == null) {
            return Collections.emptyList();
        }
        String host = endpoint.getHostString();
        List<NetLine> out = new ArrayList<>();
        if (isLiteralAddress(host)) {
            out.add(new NetLine(host, "线路1"));
            return out;
        }
        try {
            InetAddress[] all = resolveOffMain(host);
            for (int i = 0; i < all.length; i++) {
                out.add(new NetLine(all[i].getHostAddress(), "线路" + (i + 1)));
            }
        } catch (Exception e) {
            return Collections.emptyList();
        }
        return out;
    }

    private static InetAddress[] resolveOffMain(String host) throws Exception {
        return PROBE.submit(() -> InetAddress.getAllByName(host)).get();
    }

    private static boolean isLiteralAddress(String host) {
        return host.matches("[0-9.]+") || host.contains(":");
    }

    private void scheduleInfo(int serial, long delayMs) {
        handler.postDelayed(() -> {
            if (serial != infoSerial || !started || paused || stopped) {
                return;
            }
            InetSocketAddress endpoint = StandIn.cloudEndpoint();
            if (endpoint == null) {
                return;
            }
            String address = currentLine != null ? currentLine.getCode() : endpoint.getHostString();
            int port = endpoint.getPort();
            PROBE.execute(() -> {
                int delay = StandIn.measureConnect(address, port, 3000);
                handler.post(() -> {
                    if (serial != infoSerial || !started || paused || stopped) {
                        return;
                    }
                    if (delay >= 0) {
                        fireInfo(delay);
                    }
                    scheduleInfo(serial, 1000);
                });
            });
        }, delayMs);
    }
}
