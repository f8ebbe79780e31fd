package com.lormevio.qygf.ui.act;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormevio.qygf.api.QcpOemSDK;
import com.lormevio.qygf.net.env.QcpOemEnv;
import com.milavo.az.start.Driver;
import com.milavo.az.utils.TaskManager;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.BackendState;
import io.dcloud.WebAppActivity;

import static org.junit.Assert.assertTrue;

/** The game tests' run: backend stand-in with chosen play time, the SDK pointed at it, a signed-in page. */
final class GameRun {
    final Driver driver = new Driver();

    /** Starts the backend with these seconds of play for u10001 in games 1001 and 1002, opens the page, signs in. */
    GameRun(int seconds1001, int seconds1002) throws Exception {
        JsonObject seed;
        try (InputStreamReader in = new InputStreamReader(BackendState.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        seed.getAsJsonArray("playTime").get(0).getAsJsonObject().addProperty("grantedSeconds", seconds1001);
        seed.getAsJsonArray("playTime").get(1).getAsJsonObject().addProperty("grantedSeconds", seconds1002);
        BackendServer.stop();
        String base = BackendServer.start(BackendState.fromJson(seed.toString()));
        System.setProperty("qcp.api.host", base);
        System.setProperty("qcp.game.host", base);
        System.setProperty("qcp.oss.endpoint", backend.BackendServer.storage());
        TaskManager.getInstance().initCloudPhoneSdk();
        // The SDK object outlives Robolectric's applications: point it at this run's server.
        QcpOemSDK.getInstance().setQcpOemEnv(new QcpOemEnv(Arrays.asList(base, base), true, base));
        driver.boot(WebAppActivity.class);
        WebAppActivity.clearPayloads();
        com.smart.sdk.StandIn.clear();
        com.mci.commonplaysdk.StandIn.clear();
        driver.js("CloudPhoneSDKModule.syncClientUserInfo", "[\"host-token-10001\",\"u10001\",\"qcp-demo-app\",\"\"]");
        await("sign-in", () -> WebAppActivity.payloads("CloudPhoneSDKModule.syncClientUserInfo").toString().contains("success"));
    }

    static void stop() {
        BackendServer.stop();
    }

    /** Opens a game screen through the JS module, e.g. launch("launchGamePlayPage", "1001", "0", ""). */
    void launch(String method, String gameId, String downloadStatus, String more) throws Exception {
        String params = "{\"gameId\":\"" + gameId + "\",\"userCode\":\"u10001\",\"userId\":\"10001\",\"gameDownloadStatus\":\""
                + downloadStatus + "\"" + more + "}";
        driver.js("CloudPhoneSDKModule." + method, "[" + com.alibaba.fastjson.JSON.toJSONString(params) + "]");
    }

    /** Starts QualeRioPlayActivity by its intent, as a host would (J16); returns the top screen. */
    Activity startBd(String gameId) {
        top().startActivity(new android.content.Intent(top(), QualeRioPlayActivity.class).putExtra("params_game_id", gameId));
        driver.settle();
        return top();
    }

    /** The host page tells the running game screen its download status (J13). */
    void sendDownloadStatus(String gameId, String status) throws Exception {
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("gameId", gameId);
        data.put("status", status);
        com.alibaba.fastjson.JSONObject msg = new com.alibaba.fastjson.JSONObject();
        msg.put("event", "gameDownloadStatusEvent");
        msg.put("data", data.toJSONString());
        driver.js("CloudPhoneSDKModule.sendGamePlayEvent", "[" + com.alibaba.fastjson.JSON.toJSONString(msg.toJSONString()) + "]");
    }

    void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            driver.waitMs(50);
        }
    }

    /** Lines the backend served so far with this path, e.g. "instance/game-over". */
    static long served(String path) {
        return BackendServer.served().stream().filter(l -> l.contains(" " + path + " -> 0")).count();
    }

    /** The events the game screens sent to the page through launchX's callback. */
    static String events(String method) {
        return WebAppActivity.payloads("CloudPhoneSDKModule." + method).toString();
    }

    String text(String id) {
        View v = driver.find(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    Activity top() {
        return driver.top();
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** What the host page does on gameDownloadEvent: the download is reported to the backend. */
    static void hostReportsDownload(String gameId) {
        Map<String, String> p = new HashMap<>();
        p.put("appKey", "qcp-demo-app");
        p.put("token", "C10001");
        p.put("gameId", gameId);
        BackendServer.state().downloadLog(p);
    }
}
