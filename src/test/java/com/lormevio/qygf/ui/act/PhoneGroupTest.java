/*
 * Connects BD7001 as the master of group 101 with two controlled phones. It checks that control
 * starts for three phones and that keys go through the group SDK. It also checks that pausing and
 * resuming toggle commandEnabled on the controlled pair, that a menu tap makes BD7002 the master,
 * and that clipboard text then goes through the group SDK.
 */
package com.lormevio.qygf.ui.act;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Group control: a master with controlled phones, sync off and on, a new master. */
@RunWith(RobolectricTestRunner.class)
public class PhoneGroupTest {

    @After
    public void stop() {
        PhoneRun.stop();
    }

    @Test
    public void bdGroupSyncsPausesAndSwitchesMaster() throws Exception {
        PhoneRun run = new PhoneRun();
        NorriNiaBdActivity phone = (NorriNiaBdActivity) run.connect("{\"instanceSupplierId\":1,\"instanceCode\":\"BD7001\",\"groupId\":101,"
                + "\"controlledCodes\":[\"BD7002\",\"BD7003\"],\"cameraStatus\":0,\"micStatus\":0}", "BD7001");
        PhoneRun.sent("MultiSdk: startControl mode=CloudPhone phones=3");
        run.tap("ivNavHome");
        PhoneRun.sent("MultiSdk: sendKeyEvent -1 172 (home)");

        run.menu();
        // The menu label counts every synced phone, the master included.
        assertTrue(run.driver.texts().toString(), run.driver.texts().contains("同步中(3)"));
        run.tap("暂停同步");
        assertEquals("已暂停同步", PhoneRun.toast());
        PhoneRun.sent("MultiSdk: setInstanceConfig [BD7002, BD7003] {commandEnabled=false}");
        run.menu();
        run.tap("继续同步");
        assertEquals("已继续同步", PhoneRun.toast());
        PhoneRun.sent("MultiSdk: setInstanceConfig [BD7002, BD7003] {commandEnabled=true}");

        run.menu();
        run.tap("百度云机2(7002)");
        run.await("new master", () -> "已切换主控设备".equals(PhoneRun.toast()));
        // The new master is switched in with its own token, which is why the switch event carries
        // a token prefix.
        PhoneRun.sent("MultiSdk: switchMainInstance BD7002 token=BD70****");
        assertEquals("BD7002", phone.getMGroupSession().getMasterCode());
        run.menu();
        run.tap("剪贴板");
        run.tap("新增");
        run.driver.type("etContent", "群控文本");
        run.tap("ivCopy");
        PhoneRun.sent("MultiSdk: copyToRemote 群控文本");
    }
}
