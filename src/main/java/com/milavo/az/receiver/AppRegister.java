/*
 * Broadcast receiver that, whenever it gets a broadcast, creates a WeChat API handle for the
 * receiving context and registers the app ID with it.
 */
package com.milavo.az.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
        // Registration runs again on every broadcast this receiver gets, with nothing kept between
        // calls.
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
