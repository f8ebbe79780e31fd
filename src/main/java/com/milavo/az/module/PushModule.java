/*
 * Bridges JPush to uni-app JS. setCustomMsgListener hands the JS callback to SJPushManager for
 * message-open events. getRegistrationID returns this device's JPush registration id synchronously
 * because it runs off the UI thread.
 */
package com.milavo.az.module;

import cn.jpush.android.api.JPushInterface;

import com.milavo.az.push.SJPushManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

//推送监听
public class PushModule extends UniModule {

    /**
     * 监听消息打开
     */
    @UniJSMethod(
            uiThread = true
    )
    public void setCustomMsgListener(final UniJSCallback callback) {
        SJPushManager.setCustomMsgListener(callback);
    }

    /**
     * 获取registrationID
     */
    @UniJSMethod(
            uiThread = false
    )
    public String getRegistrationID() {
        return JPushInterface.getRegistrationID(mWXSDKInstance.getContext());
    }
}
