package com.lormevio.qygf.core;

import android.os.Looper;

import com.lormevio.qygf.api.QcpOemSDK;
import com.lormevio.qygf.net.env.QcpOemEnv;
import com.milavo.az.utils.TaskManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.dcloud.WebAppActivity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in backend on loopback, the SDK pointed at it and an open uni-app page. */
public abstract class CoreBase {

    protected String base;

    @Before
    public void backendAndPage() {
        base = BackendServer.start();
        System.setProperty("qcp.api.host", base);
        System.setProperty("qcp.game.host", base);
        System.setProperty("qcp.oss.endpoint", backend.BackendServer.storage());
        TaskManager.getInstance().initCloudPhoneSdk();
        // The SDK outlives a test in this JVM: point it at this test's server.
        pointAt(base);
        Robolectric.buildActivity(WebAppActivity.class).setup();
        WebAppActivity.clearPayloads();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    protected static void pointAt(String host) {
        QcpOemSDK.getInstance().setQcpOemEnv(new QcpOemEnv(Arrays.asList(host, host), true, host));
    }

    protected static Object js(String method, String args) {
        return WebAppActivity.callJs("CloudPhoneSDKModule." + method, args);
    }

    protected static List<Object> payloads(String method) {
        return WebAppActivity.payloads("CloudPhoneSDKModule." + method);
    }

    /** Real time passes and the main looper runs what arrived. */
    protected static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle(20);
        }
    }

    /** Signs a user of the seeded app in as a library caller does; "success" or "code message". */
    protected static String sync(String token, String userCode, String sign) {
        String[] out = new String[1];
        QcpOemSDK.getInstance().syncClientUserInfo(RuntimeEnvironment.getApplication(), token, userCode, "qcp-demo-app", sign,
                new QcpOemSDK.QcpOemCallBack() {
                    @Override
                    public void onSuccess() {
                        out[0] = "success";
                    }

                    @Override
                    public void onError(int code, String msg) {
                        out[0] = code + " " + msg;
                    }
                });
        await(() -> out[0] != null);
        return out[0];
    }
}
