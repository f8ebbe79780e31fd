/*
 * Calls QcpOemSDK directly, as a library caller would, and signs users in through CoreBase.sync.
 * The switches test changes the four status values and the full-screen flag for one user, then
 * switches users and back to show that each user keeps their own. The purchase test collects, in
 * order, the JSON strings the purchase listener receives. The env test points the SDK at an
 * unreachable host and back, showing that sign-in follows the configured host.
 */
package com.lormevio.qygf.core;

import com.lormevio.qygf.api.QcpOemSDK;
import com.lormevio.qygf.bean.res.PhoneInstance;
import com.lormevio.qygf.net.env.QcpOemEnv;
import com.lormevio.qygf.ui.act.PhoneRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The QcpOemSDK calls a library caller makes. */
@RunWith(RobolectricTestRunner.class)
public class CoreOemSdkTest extends CoreBase {

    private static String switches(QcpOemSDK sdk) {
        // Joins the camera, input, mic and sound statuses with the full-screen flag, so 0, 1, 0, 0
        // and true give "0100true". The leading "" makes Java concatenate strings rather than add
        // numbers.
        return sdk.getCameraStatus() + "" + sdk.getInputStatus() + sdk.getMicStatus() + sdk.getSoundStatus() + sdk.isFullScreenEnabled();
    }

    @Test
    public void switchesAndFullScreenAreSavedPerUser() {
        QcpOemSDK sdk = QcpOemSDK.getInstance();
        assertEquals("success", sync("host-token-20002", "u20002", ""));
        // A snapshot of u20002's values, taken before u10001 changes anything, to compare with
        // after switching back.
        String other = switches(sdk);
        assertEquals("success", sync("host-token-10001", "u10001", ""));
        try {
            sdk.setCameraStatus(0);
            sdk.setInputStatus(1);
            sdk.setMicStatus(0);
            sdk.setSoundStatus(0);
            sdk.setFullScreenEnabled(true);
            assertEquals("0100true", switches(sdk));
            assertEquals("success", sync("host-token-20002", "u20002", ""));
            assertEquals(other, switches(sdk));
            assertEquals("success", sync("host-token-10001", "u10001", ""));
            assertEquals("0100true", switches(sdk));
        } finally {
            // Puts u10001's switches back to camera, mic and sound 1, input 0 and full screen off,
            // so later tests start from these values.
            sdk.setCameraStatus(1);
            sdk.setInputStatus(0);
            sdk.setMicStatus(1);
            sdk.setSoundStatus(1);
            sdk.setFullScreenEnabled(false);
        }
    }

    @Test
    public void purchaseNotificationsReachThePurchaseListener() {
        List<String> got = new ArrayList<>();
        QcpOemSDK sdk = QcpOemSDK.getInstance();
        // The method reference adds each notification string to got, in call order.
        sdk.setPurchaseListener(got::add);
        sdk.notifyPurchaseNew();
        PhoneInstance bd = new PhoneInstance("7001", "BD7001", 1, "VIP", "", false, "", "", false);
        PhoneInstance gy = new PhoneInstance("8001", "GY8001", 3, "SVIP", "", false, "", "", false);
        sdk.notifyPurchaseReNew(bd);
        // A null instance still sends a renew notification, but without instance fields.
        sdk.notifyPurchaseReNew(null);
        // A list renew sends only the instance codes, in list order.
        sdk.notifyPurchaseReNewList(new ArrayList<>(Arrays.asList(bd, gy)));
        assertEquals(Arrays.asList("{\"type\":\"new\"}",
                "{\"type\":\"renew\",\"instanceCode\":\"BD7001\",\"instanceId\":\"7001\",\"gradeName\":\"VIP\"}",
                "{\"type\":\"renew\"}",
                "{\"type\":\"renew\",\"instanceList\":[\"BD7001\",\"GY8001\"]}"), got);
    }

    @Test
    public void envRoutesRequestsAndVersionIsReported() {
        QcpOemSDK sdk = QcpOemSDK.getInstance();
        // Pointing at port 1 on loopback makes the sign-in fail with the not-connected error.
        PhoneRun.pointAt("http://127.0.0.1:1/");
        assertEquals("603004 网络未连接，请检查网络", sync("host-token-10001", "u10001", ""));
        // An env without hosts leaves the last one in place.
        sdk.setQcpOemEnv(new QcpOemEnv(Collections.emptyList(), false, ""));
        // isTestEnv still reports true after the env without hosts has been set.
        assertTrue(sdk.isTestEnv());
        assertEquals("http://127.0.0.1:1/", sdk.getQcpOemEnv().getEnv().get(0));
        PhoneRun.pointAt(base);
        assertEquals("success", sync("host-token-10001", "u10001", ""));
        assertEquals("1.1.0", sdk.getVersion());
    }
}
