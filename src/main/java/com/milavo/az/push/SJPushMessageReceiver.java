/*
 * Handles push library callbacks. Each custom message is serialized whole with Gson and passed to
 * SJPushManager, which hands it to the JS listener. Notification opens, registration and
 * connection changes are only logged after the base class has handled them.
 */
package com.milavo.az.push;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;

public class SJPushMessageReceiver extends JPushMessageReceiver {

    static final String TAG = "SJPushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // The log line dereferences customMessage, so a null message would throw before anything
        // is forwarded.
        Log.d(TAG, "onMessage  :  CustomMessage =" + customMessage + "  customMessage.message = "+customMessage.message);
        super.onMessage(context, customMessage);
        // The whole CustomMessage object, with all its fields, is sent to JS as JSON. It is
        // dropped if no listener has been set yet.
        SJPushManager.onCustomMsg(new Gson().toJson(customMessage));
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        Log.d(TAG, "notificationMessage" + notificationMessage);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        Log.d(TAG, "onRegister  registrationId :" + registrationId);

    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        super.onConnected(context, isConnected);
        Log.d(TAG, "onConnected  isConnected :" + isConnected);

    }
}
