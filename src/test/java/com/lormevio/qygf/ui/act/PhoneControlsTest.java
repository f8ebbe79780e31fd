/*
 * Drives a connected BD7001 screen through its nav keys, the menu's sound toggle, the clipboard, a
 * rotation, the resolution and exit. Each action is checked against the call it leaves in
 * StandIn.EVENTS. Most menu actions call menu() again first.
 */
package com.lormevio.qygf.ui.act;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

/** The phone screen's controls: keys, the menu and its dialogs, reaching the vendor SDK. */
@RunWith(RobolectricTestRunner.class)
public class PhoneControlsTest {
    /**
     * Camera and mic are off, so no permission request comes between the taps.
     */
    private static final String BD7001 = "{\"instanceSupplierId\":1,\"instanceCode\":\"BD7001\",\"cameraStatus\":0,\"micStatus\":0}";

    @After
    public void stop() {
        PhoneRun.stop();
    }

    @Test
    public void keysMenuClipboardAndResolutionReachThePhone() throws Exception {
        PhoneRun run = new PhoneRun();
        NorriNiaBdActivity phone = (NorriNiaBdActivity) run.connect(BD7001, "BD7001");
        run.tap("ivNavBack");
        run.tap("ivNavHome");
        run.tap("ivNavMenu");
        // The key events are checked in the order they were tapped, but sent matches them anywhere
        // in the log.
        PhoneRun.sent("BgsSdk: sendKeyEvent -1 158 (back)");
        PhoneRun.sent("BgsSdk: sendKeyEvent -1 172 (home)");
        PhoneRun.sent("BgsSdk: sendKeyEvent -1 139 (menu)");

        run.menu();
        run.tap("声音");
        PhoneRun.sent("BgsSdk: audioPauseOrResume false");

        run.menu();
        run.tap("剪贴板");
        run.tap("新增");
        run.driver.type("etContent", "你好云手机");
        run.tap("ivCopy");
        PhoneRun.sent("BgsSdk: copyToRemote 你好云手机");

        // a rotation brings the showing clipboard back with the screen
        run.menu();
        run.tap("剪贴板");
        // recreate returns a new instance, so phone is reassigned here for the isDestroyed wait at
        // the end.
        phone = (NorriNiaBdActivity) run.driver.recreate();
        assertNotNull(phone.getSupportFragmentManager().findFragmentByTag("phone_clipboard"));
        run.driver.back();

        run.menu();
        run.tap("标清");
        run.tap("流畅");
        PhoneRun.sent("BgsSdk: setStreamConfig 720x1280 bitrate=2048 fps=30");

        run.tap("退出"); // the menu stays open after a resolution
        // tvPositive confirms the exit dialog, and only after that is stopPhone expected.
        run.tap("tvPositive");
        run.await("exit", phone::isDestroyed);
        PhoneRun.sent("BgsSdk: stopPhone");
    }
}
