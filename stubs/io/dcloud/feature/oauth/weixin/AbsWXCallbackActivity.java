// Stand-in for the uni-app (DCloud) WeChat sign-in feature: the base of the app's
// wxapi.WXEntryActivity. It hands the intent WeChat sent to the served WeChat SDK
// (IWXAPI.handleIntent), records the request/response it gets back and finishes.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AbsWXCallbackActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "AbsWXCallbackActivity";

    protected IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null, false);
        handle(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
        finish();
    }

    private void handle(Intent intent) {
        boolean handled = false;
        try {
            handled = api.handleIntent(intent, this);
        } catch (Exception e) {
            Log.e(TAG, "handleIntent failed", e);
        }
        Log.d(TAG, "handleIntent -> " + handled);
        System.out.println("wx callback intent handled=" + handled);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "onReq type=" + req.getType());
        System.out.println("wx onReq type=" + req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp type=" + resp.getType() + " errCode=" + resp.errCode);
        System.out.println("wx onResp type=" + resp.getType() + " errCode=" + resp.errCode + " errStr=" + resp.errStr);
    }
}
