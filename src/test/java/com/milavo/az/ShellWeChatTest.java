/*
 * Installs a package named com.tencent.mm and sends its refresh broadcast to the app. It then
 * checks that the app answers with a register broadcast whose message content is a registerapp URI
 * carrying an appid.
 */
package com.milavo.az;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat: WeChat's refresh broadcast makes AppRegister register the app. */
@RunWith(RobolectricTestRunner.class)
public class ShellWeChatTest {

    @Test
    public void refreshRegistersApp() {
        Context app = ShellKit.app();
        PackageInfo weChatApp = new PackageInfo();
        weChatApp.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChatApp);
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        ShellKit.idle(50);
        Intent register = null;
        // Every sent broadcast is scanned and the last register one kept. If none was sent,
        // register stays null and the assertion fails with a NullPointerException.
        for (Intent sent : shadowOf(ShellKit.app()).getBroadcastIntents()) {
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(sent.getAction())) register = sent;
        }
        assertTrue(register.getStringExtra("_mmessage_content").startsWith("weixin://registerapp?appid="));
    }
}
