package com.milavo.az;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.milavo.az.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21 WeChat: WeChat's answer reaches WXEntryActivity; WeChat's refresh broadcast makes AppRegister register the app. */
@RunWith(RobolectricTestRunner.class)
public class ShellWeChatTest {

    @Test
    public void answerReachesEntryActivityAndRefreshRegistersApp() {
        Context app = ShellKit.app();
        // WeChat (com.tencent.mm) answers a sign-in request through the SDK's own channel.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.milavo.az";
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(weChat, args));
        Intent answer = shadowOf(ShellKit.app()).getNextStartedActivity();

        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        Activity entry;
        try {
            entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        } finally {
            System.setOut(out);
        }
        assertTrue(seen.toString(), seen.toString().contains("wx onResp type=1 errCode=0"));
        assertTrue(entry.isFinishing());

        PackageInfo weChatApp = new PackageInfo();
        weChatApp.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChatApp);
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        ShellKit.idle(50);
        Intent register = null;
        for (Intent sent : shadowOf(ShellKit.app()).getBroadcastIntents()) {
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(sent.getAction())) register = sent;
        }
        assertTrue(register.getStringExtra("_mmessage_content").startsWith("weixin://registerapp?appid="));
    }
}
