/*
 * Checks the rules launchConnectPage keeps before and during a connect. An unknown supplier id or
 * an SDK that is not initialised leaves the web page on top with a toast. A supplier id that picks
 * the wrong screen, a refused token or a lost link closes the screen. A blank secret or a backend
 * that never answers is reported back to the page along with the failing step. Each test builds a
 * fresh PhoneRun, which reseeds the backend and signs in, and the backend is stopped after each
 * test.
 */
package com.lormevio.qygf.ui.act;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import app.oss.SdkPreloader;
import io.dcloud.WebAppActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What launchConnectPage rests on: supplier routing, an SDK not ready yet, a refused token, a lost link. */
@RunWith(RobolectricTestRunner.class)
public class PhoneConnectRulesTest {

    @After
    public void stop() {
        PhoneRun.stop();
    }

    @Test
    public void supplierChoosesTheScreenAndItsTokenKind() throws Exception {
        PhoneRun run = new PhoneRun();
        // Supplier 9 matches no screen, so only a toast appears and the web page stays on top.
        run.launch("{\"instanceSupplierId\":9,\"instanceCode\":\"BD7001\"}");
        assertEquals("不支持的设备类型", PhoneRun.toast());
        assertTrue(run.top() instanceof WebAppActivity);

        // With the preloader marked uninitialised, the next launch is refused with the
        // "initialising, try again later" toast.
        SdkPreloader.INSTANCE.setInitialized(false);
        run.launch("{\"instanceSupplierId\":2,\"instanceCode\":\"RF7101\"}");
        assertEquals("正在初始化，请稍后再试", PhoneRun.toast());
        assertTrue(run.top() instanceof WebAppActivity);
        // The preload it retried is done: the next call opens the Bd/Rf screen.
        assertTrue(run.connect("{\"instanceSupplierId\":2,\"instanceCode\":\"RF7101\"}", "RF7101") instanceof NorriNiaBdActivity);
        // sent matches by prefix, so only the start of the masked token is compared.
        PhoneRun.sent("BgsSdk: startPhone token=rf-s****");

        // A Bd phone named as Gy: the Gy screen finds no access key in its token.
        run.launch("{\"instanceSupplierId\":3,\"instanceCode\":\"BD7002\"}");
        // The toast only comes after the Gy screen gives up, so it is awaited rather than asserted
        // at once.
        run.await("Gy screen closed", () -> "连接失败[获取token失败]".equals(PhoneRun.toast()));
        // The Bd screen opened by the earlier RF7101 connect is still the one on top.
        assertTrue(run.top() instanceof NorriNiaBdActivity);
    }

    @Test
    public void refusedTokenOrLostLinkClosesTheScreen() throws Exception {
        PhoneRun run = new PhoneRun();
        run.launch("{\"instanceSupplierId\":1,\"instanceCode\":\"BD7009\"}");
        // The BD7009 token request is refused with a maintenance message, so the screen closes
        // back to the web page and an exit event for that code reaches the page.
        run.await("refused", () -> run.top() instanceof WebAppActivity);
        assertEquals("连接失败[设备维护中]", PhoneRun.toast());
        assertTrue(PhoneRun.connectEvents(), PhoneRun.connectEvents().contains("{\"instanceCode\":\"BD7009\",\"event\":\"exit\"}"));

        Activity phone = run.connect("{\"instanceSupplierId\":3,\"instanceCode\":\"GY8002\"}", "GY8002");
        // Disconnect code 7 from the vendor SDK must close the screen and appear in the toast as
        // 连接断开[7].
        com.smart.sdk.StandIn.disconnect(7);
        run.await("closed", phone::isDestroyed);
        assertEquals("连接断开[7]", PhoneRun.toast());
        assertTrue(PhoneRun.connectEvents().endsWith("{\"instanceCode\":\"GY8002\",\"event\":\"exit\"}]"));
    }

    @Test
    public void failedOrSlowConnectIsReportedWithItsStep() throws Exception {
        // GY8002's access key pair comes back without its secret.
        PhoneRun run = new PhoneRun(seed -> seed.getAsJsonArray("instances").get(5).getAsJsonObject()
                .getAsJsonObject("serviceToken").addProperty("accessSecretKey", ""));
        run.launch("{\"instanceSupplierId\":3,\"instanceCode\":\"GY8002\",\"cameraStatus\":0,\"micStatus\":0}");
        run.await("closed", () -> run.top() instanceof WebAppActivity);
        assertEquals("连接失败[100003-empty access key]", PhoneRun.toast());
        assertReported("\"event\":\"connectFail\"", "\"step\":\"SDK初始化\"", "\"errorCode\":\"100003\"", "\"reason\":\"empty access key\"");

        // A backend that takes the request and never answers: no token, no first frame within 30 s.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            String host = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            // Switches the SDK from the seeded backend to the silent host, after the run was built
            // against the seeded one.
            PhoneRun.pointAt(host);
            run.launch("{\"instanceSupplierId\":1,\"instanceCode\":\"BD7001\",\"cameraStatus\":0,\"micStatus\":0}");
            // Moves the shadow clock past the 30 s connect limit instead of sleeping it out; await
            // itself still waits in real time.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
            run.await("closed", () -> run.top() instanceof WebAppActivity);
        }
        assertEquals("连接超时，请稍后重试", PhoneRun.toast());
        assertReported("\"event\":\"connectTimeout\"", "\"instanceCode\":\"BD7001\"", "\"reason\":\"连接超时\"");
    }

    /** One event sent back holds all these fields. */
    private static void assertReported(String... fields) {
        // Scans each payload sent back through launchConnectPage and passes on the first one whose
        // text contains every field, so the fields may appear in any order within one event.
        for (Object event : io.dcloud.WebAppActivity.payloads("CloudPhoneSDKModule.launchConnectPage")) {
            if (java.util.Arrays.stream(fields).allMatch(event.toString()::contains)) return;
        }
        // The failure lists every connect event, so the mismatch can be seen.
        throw new AssertionError(java.util.Arrays.toString(fields) + " not in " + PhoneRun.connectEvents());
    }
}
