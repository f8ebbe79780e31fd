/*
 * Forwards login and registration events to the JuHeAdCtrl ad SDK as the concrete
 * RecordChannelBase implementation. Both events arrive as JSON strings carrying a userId. They are
 * sent only while the shared static isRecord flag is set. initRecordSDK only keeps the Application
 * in the base class's static mApp.
 */
package com.milavo.az;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.milavo.az.channel.RecordChannelBase;
import com.gartavia.models.JuHeAdCtrl;

import org.json.JSONObject;

/**
 * 聚和科技
 */
public class RecordChannel extends RecordChannelBase {
    @Override
    public String getRecordSDKName() {
        return "";
    }

    @Override
    public String getRecordSDKVersion() {
        return "";
    }

    @Override
    public void initRecordSDK(Application mApp, String oaid) {
        RecordChannel.mApp = mApp;
    }

    @Override
    public void activeRecord(String params) {
        Log.v("激活", "激活");
    }

    @Override
    public void loginRecord(Activity activity, String params) {
        // isRecord is static on the base class, so setIsOpenNativeRecordSDK(false) silences every
        // channel instance at once, not just this one.
        if (isRecord){
            try {
                Log.v("RecordChannel", "登录");
                JSONObject json = new JSONObject(params);
                // optString returns an empty string when userId is absent, so the SDK call still
                // happens; only unparsable params or an exception thrown by the SDK reach the
                // catch.
                String userId = json.optString("userId");
                JuHeAdCtrl.instance().doNewAdRoleLogin(activity, userId, "0", "0", "0", "0", "0");
            } catch (Exception e) {
                // Failures are printed and swallowed, so the caller is never told whether the
                // login was recorded.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void registerRecord(Activity activity, String params) {
        if (isRecord){
            try {
                // params 为含 userId 字段的 JSON
                Log.e("RecordChannel", "注册");
                // Same parsing path as loginRecord: a missing userId still registers with an empty
                // id, while malformed JSON skips the SDK call.
                JSONObject json = new JSONObject(params);
                String userId = json.optString("userId");
                JuHeAdCtrl.instance().doNewAdRegister(activity, userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void channelAgreementSet(Activity activity) {

    }

    @Override
    public void startPayRecord(String params) {

    }

    @Override
    public void payCompletedRecord(String params) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void customEventRecord(String params) {

    }
}
