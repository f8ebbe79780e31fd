package com.lormevio.qygf.ui.act;

import android.app.Activity;
import android.os.Looper;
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
import java.time.Duration;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import app.ui.PreferenceStore;
import backend.BackendServer;
import backend.BackendState;
import io.dcloud.WebAppActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' run: seeded backend stand-in, the SDK pointed at it, a page (signed in as u10001 unless told),
 * and the one wait the tests share.
 */
public class PhoneRun {
    public final Driver driver = new Driver();
    public final String base;

    public PhoneRun() throws Exception {
        this(seed -> {
        });
    }

    /** With the seed data changed first. */
    PhoneRun(Consumer<JsonObject> seedEdit) throws Exception {
        this(seedEdit, true);
    }

    public PhoneRun(Consumer<JsonObject> seedEdit, boolean signIn) throws Exception {
        JsonObject seed;
        try (InputStreamReader in = new InputStreamReader(BackendState.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        seedEdit.accept(seed);
        BackendServer.stop();
        base = BackendServer.start(BackendState.fromJson(seed.toString()));
        System.setProperty("qcp.api.host", base);
        System.setProperty("qcp.game.host", base);
        System.setProperty("qcp.oss.endpoint", backend.BackendServer.storage());
        TaskManager.getInstance().initCloudPhoneSdk();
        // The SDK object and its store outlive Robolectric's applications: point at this server, forget old settings.
        pointAt(base);
        PreferenceStore.getInstance().getPrefs().edit().clear().commit();
        driver.boot(WebAppActivity.class);
        WebAppActivity.clearPayloads();
        StandIn.clear();
        com.mci.commonplaysdk.StandIn.clear();
        if (!signIn) return;
        driver.js("CloudPhoneSDKModule.syncClientUserInfo", "[\"host-token-10001\",\"u10001\",\"qcp-demo-app\",\"\"]");
        await("sign-in", () -> WebAppActivity.payloads("CloudPhoneSDKModule.syncClientUserInfo").toString().contains("success"));
    }

    public static void stop() {
        BackendServer.stop();
    }

    public static void pointAt(String host) {
        QcpOemSDK.getInstance().setQcpOemEnv(new QcpOemEnv(Arrays.asList(host, host), true, host));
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

    /** Waits, the driver following the screens, until the condition holds; fails after 25 s. */
    public void await(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what + "\n" + StandIn.dump(), waitFor(() -> {
            driver.settle();
            return condition.getAsBoolean();
        }, 25_000));
    }

    /** Real sleeps with the main looper idled, until the condition holds (false after the bound). */
    public static boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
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
