/*
 * Drives CloudPhoneSDKModule through the uni-app page's JS bridge, then checks the payloads the
 * page got back, the requests the backend served and the values the SDK saved. Each test calls js
 * with a JSON array of arguments and then either waits a fixed time or awaits a payload count.
 * Payload lists build up per method, so index 0 is the first answer and index 1 the second. The
 * last test reads the newest load event in StandIn.EVENTS after each SDK init to see which
 * protocol mode was used.
 */
package com.lormevio.qygf.core;

import com.alibaba.fastjson.JSON;
import com.lormevio.qygf.api.QcpOemConfig;
import com.lormevio.qygf.api.QcpOemSDK;
import com.lormevio.qygf.api.QcpOemSdkParamsHelper;
import com.milavo.az.app.MilaVoApp;
import com.smart.sdk.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;
import io.dcloud.WebAppActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The JS calls of CloudPhoneSDKModule through the uni-app page: sign-in, network check, protocol mode. */
@RunWith(RobolectricTestRunner.class)
public class CoreCloudPhoneModuleTest extends CoreBase {

    @Test
    public void syncClientUserInfoRejectsEmptyFieldThenSignsIn() throws Exception {
        // The token and sign are empty, so the module answers with the 603003 fail payload and
        // makes no request, as the served-log check below confirms.
        js("syncClientUserInfo", "[\"\", \"u10001\", \"qcp-demo-app\", \"\"]");
        // There is no backend request to await, so a short fixed wait lets the fail answer arrive.
        run.driver.waitMs(50);
        // Payloads are compared as parsed JSON objects, so the key order of the answer does not
        // matter.
        assertEquals(JSON.parseObject("{\"status\":\"fail\",\"reason\":\"errorCode : 603003 errorMsg: 授权信息缺失\"}"),
                payloads("syncClientUserInfo").get(0));
        assertFalse(BackendServer.served().toString().contains("user/sync-user-info"));

        // Every field is filled this time, and the answer becomes payload index 1, which is why
        // the await waits for two entries.
        js("syncClientUserInfo", "[\"host-token-10001\", \"u10001\", \"qcp-demo-app\", \"s3\"]");
        run.await("second answer", () -> payloads("syncClientUserInfo").size() == 2);
        assertEquals(JSON.parseObject("{\"status\":\"success\"}"), payloads("syncClientUserInfo").get(1));
        assertTrue(BackendServer.served().contains("backend: POST user/sync-user-info -> 0"));
        // The SDK params are saved with the server's customerCode as the user token.
        assertEquals("C10001", QcpOemSdkParamsHelper.INSTANCE.getSdkUserToken());
        // The user code and app key are stored as the JS arguments gave them, unlike the token.
        assertEquals("u10001", QcpOemSdkParamsHelper.INSTANCE.getUserCode());
        assertEquals("qcp-demo-app", QcpOemSdkParamsHelper.INSTANCE.getAppKey());
    }

    @Test
    public void networkCheckSendsLinesToTheFinishedLineAndCancelStopsThem() throws Exception {
        // Each line of the check for GY8001 arrives as its own startNetworkCheck payload, and the
        // finished line comes last.
        js("startNetworkCheck", "[\"GY8001\"]");
        run.await("finished line", () -> lines().size() > 0 && "检测完成\n".equals(lines().get(lines().size() - 1)));
        List<Object> lines = lines();
        assertTrue(lines.get(0).toString().startsWith("时间："));
        assertTrue(lines.contains("开始测试线路：tcp://127.0.0.1:" + base.replaceAll(".*:(\\d+)/$", "$1") + " \n"));
        assertTrue(lines.toString().contains("延迟："));

        // Clearing payloads starts the second run's lines at index 0 and keeps the first run's
        // finished line out of the final check.
        WebAppActivity.clearPayloads();
        js("startNetworkCheck", "[\"GY8001\"]");
        run.await("first line", () -> lines().size() > 0);
        // The line count taken right after the cancel is the baseline that must not grow during
        // the two-second wait.
        js("cancelNetworkCheck", "[]");
        int seen = lines().size();
        run.driver.waitMs(2000);
        assertEquals(seen, lines().size());
        assertFalse(lines().contains("检测完成\n"));
    }

    @Test
    public void connectProtocolModeIsSavedPerUserAndReloadsTheSdk() {
        // This sign-in makes u10001 the current user, and the next call saves the mode for that
        // user.
        assertEquals("success", sync("host-token-10001", "u10001", ""));
        try {
            // Setting the mode reloads the SDK at once, so the newest load event already shows
            // mode 1.
            js("setConnectProtocolMode", "[1]");
            assertEquals("CloudPhoneSdk: load protocolMode=1", lastLoad());

            // A later start of the SDK loads it with the signed-in user's own mode.
            QcpOemConfig config = new QcpOemConfig(false, false, QcpOemSDK.getInstance().getQcpOemEnv());
            // This test saves no mode for u20002, and its init loads with mode 2.
            assertEquals("success", sync("host-token-20002", "u20002", ""));
            QcpOemSDK.init(MilaVoApp.getApp(), config);
            assertEquals("CloudPhoneSdk: load protocolMode=2", lastLoad());
            assertEquals("success", sync("host-token-10001", "u10001", ""));
            QcpOemSDK.init(MilaVoApp.getApp(), config);
            assertEquals("CloudPhoneSdk: load protocolMode=1", lastLoad());
        } finally {
            // Saves mode 2 for the user signed in at this point, which is u10001 when the asserts
            // pass, so later tests start alike.
            QcpOemSDK.getInstance().setConnectProtocolMode(null, 2);
        }
    }

    private static List<Object> lines() {
        return payloads("startNetworkCheck");
    }

    private static String lastLoad() {
        String last = null;
        // The whole log is scanned and the last match kept, so the result is the most recent load,
        // or null if there was none.
        for (String e : StandIn.EVENTS) if (e.startsWith("CloudPhoneSdk: load")) last = e;
        return last;
    }
}
