package com.lormevio.qygf.ui.act;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lormevio.qygf.api.QcpOemSDK;
import com.lormevio.qygf.net.env.QcpOemEnv;
import com.milavo.az.start.Driver;
import com.milavo.az.utils.TaskManager;
import com.smart.sdk.StandIn;

import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import app.ui.PreferenceStore;
import backend.BackendServer;
import backend.BackendState;
import io.dcloud.WebAppActivity;

import static org.junit.Assert.assertTrue;

/** The phone tests' run: seeded backend stand-in, the SDK pointed at it, a page signed in as u10001. */
final class PhoneRun {
    final Driver driver = new Driver();

    PhoneRun() throws Exception {
        this(seed -> {
        });
    }

    /** With the seed data changed first. */
    PhoneRun(Consumer<JsonObject> seedEdit) throws Exception {
        JsonObject seed;
        try (InputStreamReader in = new InputStreamReader(BackendState.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        seedEdit.accept(seed);
        BackendServer.stop();
        String base = BackendServer.start(BackendState.fromJson(seed.toString()));
        System.setProperty("qcp.api.host", base);
        System.setProperty("qcp.game.host", base);
        System.setProperty("qcp.oss.endpoint", backend.BackendServer.storage());
        TaskManager.getInstance().initCloudPhoneSdk();
        // The SDK object and its store outlive Robolectric's applications: point at this server, forget old settings.
        QcpOemSDK.getInstance().setQcpOemEnv(new QcpOemEnv(Arrays.asList(base, base), true, base));
        PreferenceStore.getInstance().getPrefs().edit().clear().commit();
        driver.boot(WebAppActivity.class);
        WebAppActivity.clearPayloads();
        StandIn.clear();
        driver.js("CloudPhoneSDKModule.syncClientUserInfo", "[\"host-token-10001\",\"u10001\",\"qcp-demo-app\",\"\"]");
        await("sign-in", () -> WebAppActivity.payloads("CloudPhoneSDKModule.syncClientUserInfo").toString().contains("success"));
    }

    static void stop() {
        BackendServer.stop();
    }

    /** launchConnectPage with this connect JSON, as the host page sends it. */
    void launch(String connectJson) throws Exception {
        driver.waitMs(1000); // the module takes one launch a second
        driver.js("CloudPhoneSDKModule.launchConnectPage", "[" + com.alibaba.fastjson.JSON.toJSONString(connectJson) + "]");
    }

    /** Opens this instance and waits for its connectSuccess event. */
    Activity connect(String connectJson, String code) throws Exception {
        launch(connectJson);
        return connected(code);
    }

    /** Waits for this instance's connectSuccess event (a switch the screen made itself); returns the top screen. */
    Activity connected(String code) throws Exception {
        await(code + " connected", () -> connectEvents().contains("\"instanceCode\":\"" + code + "\",\"event\":\"connectSuccess\""));
        driver.waitMs(300);
        return top();
    }

    void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what + "\n" + StandIn.dump(), System.currentTimeMillis() < end);
            driver.waitMs(50);
        }
    }

    /** Taps and waits a little for what the tap started. */
    void tap(String idOrText) throws InterruptedException {
        assertTrue("no " + idOrText + " in " + driver.texts(), driver.tap(idOrText));
        driver.waitMs(300);
    }

    /** Opens the phone screen's menu with its float ball (no-op while the menu is open). */
    void menu() throws InterruptedException {
        ((com.lormevio.qygf.basic.act.BasicNorriNiaActivity<?>) top()).getMFloatWindow().getContentView().performClick();
        driver.waitMs(300);
    }

    /** The events the phone screen sent to the page through launchConnectPage's kept-alive callback. */
    static String connectEvents() {
        return WebAppActivity.payloads("CloudPhoneSDKModule.launchConnectPage").toString();
    }

    /** The vendor stand-ins got a call starting so. */
    static void sent(String event) {
        assertTrue("not sent: " + event + "\n" + StandIn.dump(), StandIn.EVENTS.stream().anyMatch(e -> e.startsWith(event)));
    }

    static long served(String path) {
        return BackendServer.served().stream().filter(l -> l.contains(" " + path + " -> 0")).count();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    String text(String id) {
        View v = driver.find(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    Activity top() {
        return driver.top();
    }
}
