/*
 * Connects one Bd and one Gy phone through launchConnectPage. For each one it checks that the
 * supplier id opens its own screen class and that the vendor SDK is started with the token or key
 * pair. For the Bd phone it also checks that the backend served exactly one service-token request.
 */
package com.lormevio.qygf.ui.act;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** launchConnectPage: the supplier's phone screen, its token, the phone started, connect events back. */
@RunWith(RobolectricTestRunner.class)
public class PhoneConnectTest {

    @After
    public void stop() {
        PhoneRun.stop();
    }

    @Test
    public void eachSupplierOpensItsScreenStartsThePhoneAndReportsConnected() throws Exception {
        PhoneRun run = new PhoneRun();
        assertTrue(run.connect("{\"instanceSupplierId\":1,\"instanceCode\":\"BD7001\"}", "BD7001") instanceof NorriNiaBdActivity);
        // served counts only requests the backend answered with code 0.
        assertEquals(1, PhoneRun.served("instance/get-service-token"));
        PhoneRun.sent("BgsSdk: startPhone token=BD70****");

        assertTrue(run.connect("{\"instanceSupplierId\":3,\"instanceCode\":\"GY8001\"}", "GY8001") instanceof NorriNiaYsActivity);
        PhoneRun.sent("CloudPhoneSdk: start accessKey=gy-ak-8001 secret=gy-s****");
    }
}
