/*
 * Defines the contract every record channel implements: init, activation, registration, login,
 * payment, custom events, privacy setup and permission results. State shared by all channels sits
 * in static fields. The oaid, the isRecord switch and the Application therefore live at class
 * level, and values set through the static setters or a subclass's initRecordSDK are seen by every
 * instance. It also reads the distribution channel from the APK: getPromoteId uses
 * ChannelReaderUtil with ChannelManager's block id, and getAdId prefers HumeSDK's value.
 */
package com.milavo.az.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.hume.readapk.HumeSDK;
import com.milavo.az.utils.ChannelManager;
import com.gartavia.vasdolly.helper.ChannelReaderUtil;

/**
 * 记录 渠道 父类
 */
public abstract class RecordChannelBase {
    /**
     * Defaults to true, so subclasses record events unless setIsOpenNativeRecordSDK(false) is
     * called first.
     */
    public static boolean isRecord = true;
    public static String oaid = "";
    public static Application mApp;


    //oaid（analyzeDeviceId）
    public static void setChannelOaid(String channelOaid) {
        oaid = channelOaid;
    }

    //是否开启原生记录SDK
    public static void setIsOpenNativeRecordSDK(boolean isOpen) {
        isRecord = isOpen;
    }

    //oaid（analyzeDeviceId）
    public static String getOAID() {
        return oaid;
    }


    /**
     * 获取渠道ID
     */
    public String getPromoteId(Context context) {
        return ChannelReaderUtil.getChannel(context, ChannelManager.CHANNEL_BLOCK_ID);
    }

    /*
     * 获取广告ID，为空时回退到渠道ID
     * */
    public String getAdId(Context context) {
        String adId = HumeSDK.getChannel(context);
        // Null and empty both count as missing; in that case the result is the same value
        // getPromoteId would return.
        if (adId == null || adId.isEmpty()) {
            adId = ChannelReaderUtil.getChannel(context, ChannelManager.CHANNEL_BLOCK_ID);
        }
        return adId;
    }

    //渠道SDK名称
    public abstract String getRecordSDKName();

    //渠道SDK版本
    public abstract String getRecordSDKVersion();

    /**
     * 渠道 初始化
     */
    public abstract void initRecordSDK(Application mApp, String oaid);

    /**
     * 激活记录
     */
    public abstract void activeRecord(String params);

    /**
     * 注册记录
     */
    public abstract void registerRecord(Activity activity, String params);

    /**
     * 登录记录
     */
    public abstract void loginRecord(Activity activity, String params);

    /**
     * 充值记录
     */
    public abstract void payCompletedRecord(String params);

    /**
     * 自定义事件记录
     */
    public abstract void customEventRecord(String params);


    /**
     * 渠道隐私协议
     */
    public abstract void channelAgreementSet(Activity activity);

    /**
     * 发起充值记录
     */
    public abstract void startPayRecord(String params);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
