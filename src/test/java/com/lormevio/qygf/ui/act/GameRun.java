package com.lormevio.qygf.ui.act;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import io.dcloud.WebAppActivity;

/** The game tests' run: the phone tests' run with chosen play time. */
final class GameRun extends PhoneRun {

    /** Starts the backend with these seconds of play for u10001 in games 1001 and 1002, opens the page, signs in. */
    GameRun(int seconds1001, int seconds1002) throws Exception {
        super(seed -> {
            seed.getAsJsonArray("playTime").get(0).getAsJsonObject().addProperty("grantedSeconds", seconds1001);
            seed.getAsJsonArray("playTime").get(1).getAsJsonObject().addProperty("grantedSeconds", seconds1002);
        });
    }

    /** Opens a game screen through the JS module, e.g. launch("launchGamePlayPage", "1001", "0", ""). */
    void launch(String method, String gameId, String downloadStatus, String more) throws Exception {
        String params = "{\"gameId\":\"" + gameId + "\",\"userCode\":\"u10001\",\"userId\":\"10001\",\"gameDownloadStatus\":\""
                + downloadStatus + "\"" + more + "}";
        driver.js("CloudPhoneSDKModule." + method, "[" + com.alibaba.fastjson.JSON.toJSONString(params) + "]");
    }

    /** Starts QualeRioPlayActivity by its intent, as a host would; returns the top screen. */
    Activity startBd(String gameId) {
        top().startActivity(new android.content.Intent(top(), QualeRioPlayActivity.class).putExtra("params_game_id", gameId));
        driver.settle();
        return top();
    }

    /** The host page tells the running game screen its download status. */
    void sendDownloadStatus(String gameId, String status) throws Exception {
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("gameId", gameId);
        data.put("status", status);
        com.alibaba.fastjson.JSONObject msg = new com.alibaba.fastjson.JSONObject();
        msg.put("event", "gameDownloadStatusEvent");
        msg.put("data", data.toJSONString());
        driver.js("CloudPhoneSDKModule.sendGamePlayEvent", "[" + com.alibaba.fastjson.JSON.toJSONString(msg.toJSONString()) + "]");
    }

    /** The events the game screens sent to the page through launchX's callback. */
    static String events(String method) {
        return WebAppActivity.payloads("CloudPhoneSDKModule." + method).toString();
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
