/*
 * Covers the edge cases of group control. A Gy group syncs, pauses, switches its master while
 * paused and copies text to all members. On Bd, a master switch while paused first turns commands
 * back on, refuses a second switch until the first ends, and then pauses again. Four invalid
 * groups are each refused with their own toast before any vendor call is made.
 */
package com.lormevio.qygf.ui.act;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.WebAppActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What group control rests on: the Gy group player, a master switch while paused, groups that cannot be controlled. */
@RunWith(RobolectricTestRunner.class)
public class PhoneGroupRulesTest {
    /**
     * controlled is pasted raw into the JSON array, so callers pass codes that are already quoted
     * and comma-separated.
     */
    private static String group(int supplier, String master, String controlled) {
        return "{\"instanceSupplierId\":" + supplier + ",\"instanceCode\":\"" + master + "\",\"controlledCodes\":[" + controlled
                + "],\"cameraStatus\":0,\"micStatus\":0}";
    }

    @After
    public void stop() {
        PhoneRun.stop();
    }

    @Test
    public void gyGroupSyncsSwitchesMasterAndCopiesToAll() throws Exception {
        PhoneRun run = new PhoneRun();
        run.connect(group(3, "GY8001", "\"GY8002\""), "GY8001");
        PhoneRun.sent("CloudPhoneCtrlSdk: group [GY8001, GY8002] master=GY8001");
        PhoneRun.sent("CloudPhoneCtrlSdk: openSync [GY8002]");
        run.menu();
        run.tap("暂停同步");
        PhoneRun.sent("CloudPhoneCtrlSdk: closeSync [GY8002]");
        run.driver.back();
        run.menu();
        // Tapping a group member in the menu makes that member the master.
        run.tap("归元云机2(8002)");
        run.await("new master", () -> "已切换主控设备".equals(PhoneRun.toast()));
        PhoneRun.sent("CloudPhoneCtrlSdk: switchMainCtrl GY8002");
        PhoneRun.sent("CloudPhoneCtrlSdk: closeSync [GY8001]"); // still paused
        run.menu();
        run.tap("剪贴板");
        run.tap("新增");
        run.driver.type("etContent", "群控文本");
        run.tap("ivCopy");
        // The copy goes to the new master and to the old master, which is now a controlled phone.
        PhoneRun.sent("CloudPhoneCtrlSdk: sendCopy 群控文本 -> GY8002 + [GY8001]");
    }

    @Test
    public void bdSwitchWhilePausedEnablesTheGroupFirstAndRefusesASecondSwitch() throws Exception {
        PhoneRun run = new PhoneRun();
        NorriNiaBdActivity phone = (NorriNiaBdActivity) run.connect(group(1, "BD7001", "\"BD7002\",\"BD7003\""), "BD7001");
        run.menu();
        run.tap("暂停同步");
        run.driver.back();
        // Clears the recorded events so the checks below only see calls made after the pause.
        com.smart.sdk.StandIn.clear();
        run.menu();
        // driver.tap skips run.tap's 300 ms wait, so the second tap lands while the first switch
        // is still running.
        run.driver.tap("百度云机2(7002)");
        PhoneRun.sent("MultiSdk: setInstanceConfig [BD7002, BD7003] {commandEnabled=true}");
        run.menu();
        run.driver.tap("百度云机3(7003)");
        assertEquals("主控切换中，请稍候", PhoneRun.toast());
        // The refused second tap must not reach the SDK, and the first switch has not sent its
        // call yet either.
        assertFalse(com.smart.sdk.StandIn.dump().contains("switchMainInstance"));

        run.await("new master", () -> "已切换主控设备".equals(PhoneRun.toast()));
        PhoneRun.sent("MultiSdk: switchMainInstance BD7002");
        // After the switch the pause is applied again to the new controlled set, BD7001 and
        // BD7003.
        run.await("paused again", () -> com.smart.sdk.StandIn.EVENTS.contains("MultiSdk: setInstanceConfig [BD7001, BD7003] {commandEnabled=false}"));
        assertEquals("BD7002", phone.getMGroupSession().getMasterCode());
    }

    @Test
    public void groupsThatCannotBeControlledCloseTheScreen() throws Exception {
        PhoneRun run = new PhoneRun();
        // Each case gives the connect JSON and the expected toast: a code not in the account,
        // mixed models, an unavailable device, and a master that does not match the player of
        // supplier 3.
        String[][] cases = {
                {group(1, "BD7001", "\"BD9001\""), "群控设备不在当前账号的设备列表中"},
                {group(1, "BD7001", "\"GY8001\""), "群控设备必须属于同一型号"},
                {group(1, "BD7001", "\"BD7009\""), "群控设备当前不可用"},
                {group(3, "BD7001", "\"BD7002\""), "群控主控设备与播放器类型不一致"},
        };
        // All cases reuse one run, and launch's one-second wait keeps the launches apart.
        for (String[] c : cases) {
            run.launch(c[0]);
            run.await(c[1], () -> c[1].equals(PhoneRun.toast()) && run.top() instanceof WebAppActivity);
        }
        // No case may produce any vendor call, because each group is refused before the SDK is
        // used.
        assertTrue(com.smart.sdk.StandIn.dump(), com.smart.sdk.StandIn.EVENTS.isEmpty());
    }
}
