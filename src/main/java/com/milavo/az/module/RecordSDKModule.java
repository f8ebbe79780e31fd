/*
 * Exposes an attribution recording layer and device details to uni-app JavaScript. Most JS methods
 * forward to one RecordChannel instance. The device methods gather network type, carrier, android
 * id, IMEI, OAID, push registration id and a locally stored install id, then serialize them with
 * Gson and return them through callbacks. A static isRecordPay flag decides whether pay events go
 * to RecordChannel. When it is false, a completed payment is reshaped into JSON and sent to the
 * callback that loginRecord stored, so loginRecord with a callback must run first for that path to
 * report anything.
 */
package com.milavo.az.module;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.milavo.az.RecordChannel;
import com.milavo.az.utils.ChannelManager;
import com.gartavia.vasdolly.helper.ChannelReaderUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.UUID;

public class RecordSDKModule extends UniModule {

    private static final String TAG = "RecordChannel";

    /**
     * Gate read by startPayRecord, payCompletedRecord and customEventRecord. While it is true they
     * forward to RecordChannel. When it is false, start and custom events are dropped and pay
     * completion goes to the stored JS callback instead. Being static, it is shared by every
     * module instance.
     */
    private static boolean isRecordPay = true;

    /**
     * Each module instance owns its own RecordChannel, while oaid and mApp are read from
     * RecordChannel's static fields.
     */
    private final RecordChannel recordChannel = new RecordChannel();

    /**
     * 第三方sdk名称
     */
    @UniJSMethod(uiThread = false)
    public String getRecordSDKName() {
        return recordChannel.getRecordSDKName();
    }

    /**
     * 获取推广ID
     * @return 推广渠道，为空时返回"1"
     */
    @UniJSMethod(uiThread = false)
    public String getNeedlePromoteId() {
        String promoteId = recordChannel.getPromoteId(mWXSDKInstance.getContext());
        Log.v("渠道",String.valueOf(promoteId));
        // TextUtils.isEmpty also treats null as empty, so a null promote id becomes "1" as well.
        if(TextUtils.isEmpty(promoteId)){
            promoteId = "1";
        }
        return promoteId;
    }

    /**
     * 获取adid
     */
    @UniJSMethod(uiThread = false)
    public String getAdId() {
        String AdId =  recordChannel.getAdId(mWXSDKInstance.getContext());
        Log.v("RecordSDKModule", "getAdId  :" + AdId);
        return AdId;
    }

    /**
     * 获取设备网络和网络运营商信息
     *
     */
    @UniJSMethod(uiThread = false)
    public void getDeviceNetInfo(UniJSCallback uniJSCallback) {
        // The result reaches JS through the callback, not as a return value, for example
        // {"network":"4G","net_isp":"其他"}.
        HashMap<String,Object> map = new HashMap<>();
        map.put("network", getNetState(mWXSDKInstance.getContext()));
        map.put("net_isp", getSimOperatorName(mWXSDKInstance.getContext()));
        Gson gson = new Gson();
        String res = gson.toJson(map);
        Log.v("测试不完整",res);
        uniJSCallback.invoke(res);
    }

    /**
     * 获取设备信息(只需UniJSCallback 的返回值)
     *
     */
    @UniJSMethod(uiThread = false)
    public void getDeviceInfoFull(UniJSCallback uniJSCallback) {
        // Builds one flat map of device and install fields, several of them fixed empty strings.
        // Gson's default settings omit map entries whose value is null, so a null oaid,
        // registration id or imei is left out rather than sent as null.
        HashMap<String,Object> map = new HashMap<>();
        map.put("sdk_version", "1.0.0.4");
        map.put("sys_version", Build.VERSION.RELEASE);
        map.put("idfa", "");
        map.put("caid_old", "");
        map.put("caid_new", "");
        map.put("machine_info", "");
        map.put("jiguang_registration_id", JPushInterface.getRegistrationID(mWXSDKInstance.getContext()));
        map.put("android_id", Settings.System.getString(mWXSDKInstance.getContext().getContentResolver(), "android_id"));
        map.put("platform", "2");
        map.put("channel_flag", ChannelManager.CHANNEL_FLAG);
        map.put("oaid", RecordChannel.oaid);
        map.put("device_name", Build.MODEL);
        map.put("network", getNetState(mWXSDKInstance.getContext()));
        map.put("net_isp", getSimOperatorName(mWXSDKInstance.getContext()));
        // Uses the id persisted by getDeviceId, so the value stays the same across calls until the
        // app's preferences are cleared.
        map.put("device", getDeviceId(mWXSDKInstance.getContext()));
        map.put("bundle_id", mWXSDKInstance.getContext().getApplicationContext().getPackageName());
        // The inner catch covers getDeviceId throwing, for example a SecurityException without
        // phone-state permission. The outer catch covers getting or casting the service. Either
        // failure sends an empty imei.
        try {
            TelephonyManager tm = (TelephonyManager) mWXSDKInstance.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            try {
                String imei = tm.getDeviceId();
                map.put("imei", imei);
            } catch (Exception e) {
                map.put("imei", "");
            }
        } catch (Exception e) {
            map.put("imei", "");
        }
        Gson gson = new Gson();
        String res = gson.toJson(map);
        Log.v("测试",res);
        uniJSCallback.invoke(res);
    }
    /**
     * 获取网络连接状态
     */
    public String getNetState(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context

                .getSystemService(Context.CONNECTIVITY_SERVICE);



        // The result is one of "WiFi", "4G", "3G", "2G" or "其他". No active network, or one that is
        // not connected, yields "其他".
        String netState = "其他";

        NetworkInfo nInfo = cm.getActiveNetworkInfo();

        if (nInfo != null && nInfo.isConnected()) {

            if (nInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                netState = "WiFi";

            } else if (nInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                // Without READ_PHONE_STATE on mobile data the generation cannot be read, so "其他"
                // is returned early. The check uses the module instance's context, not the context
                // argument.
                if (ActivityCompat.checkSelfPermission(mWXSDKInstance.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return netState;
                }
                int networkType = telephonyManager.getNetworkType();

                // Example: a connected mobile network reporting NETWORK_TYPE_HSPA yields "3G". A
                // type not listed here, such as NR or HSPAP, falls to default and yields "其他".
                switch (networkType) {

                    case TelephonyManager.NETWORK_TYPE_LTE:

                        netState = "4G";

                        break;

                    case TelephonyManager.NETWORK_TYPE_GPRS:

                    case TelephonyManager.NETWORK_TYPE_EDGE:

                        netState = "2G";

                        break;

                    case TelephonyManager.NETWORK_TYPE_UMTS:

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:

                    case TelephonyManager.NETWORK_TYPE_HSDPA:

                    case TelephonyManager.NETWORK_TYPE_EVDO_A:

                    case TelephonyManager.NETWORK_TYPE_HSUPA:

                    case TelephonyManager.NETWORK_TYPE_HSPA:

                        netState = "3G";

                        break;

                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:

                        netState = "其他";

                        break;
                    default:

                        netState = "其他";
                }
            }
        }
        return netState;
    }


    /**
     * 获取运营商名字
     * @param context
     * @return 运营商名字，SIM卡未就绪或无法识别时为"其他"
     */
    private String getSimOperatorName(Context context) {

        String ISPName = "其他";

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // getSimOperator returns the SIM's MCC+MNC string, which is matched exactly against the
        // fixed codes below.
        String operator = telephonyManager.getSimOperator();

        if(telephonyManager.getSimState()== TelephonyManager.SIM_STATE_READY){

            if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {

                ISPName = "中国联通";

            }else if ("46000".equals(operator)||"46002".equals(operator)||"46004".equals(operator) || "46007".equals(operator)) {

                ISPName = "中国移动";

            }else if ("46003".equals(operator)||"46005".equals(operator) || "46011".equals(operator) ) {

                ISPName =  "中国电信";

            }else if ("46020".equals(operator)){

                ISPName = "中国铁通";
            }

        }

        return ISPName;

    }

    /**
     * Returns the install id stored under key "QS_device_id_no" in preferences file "OnlyId",
     * creating it on first use. apply writes asynchronously, so the new id is returned straight
     * from memory.
     */
    private String getDeviceId(Context context) {
        String oldDeviceId = "";

        SharedPreferences sharedPref = context.getSharedPreferences("OnlyId", Context.MODE_PRIVATE);
        oldDeviceId = sharedPref.getString("QS_device_id_no", "");
        if (TextUtils.isEmpty(oldDeviceId)) {
            // 读取老id，不存在则生成新id
            String newDeviceId = realizeDeviceId(context, "QS_device_id_no");

            SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
            sharedPrefEditor.putString("QS_device_id_no", newDeviceId);
            sharedPrefEditor.apply();

            oldDeviceId = newDeviceId;
        }

        return oldDeviceId;
    }

    /**
     * Produces a six-part underscore-joined string in the order idfa, oaid, bundle_id, device,
     * imei, install id. The first five parts are the literal "0", so the result looks like
     * 0_0_0_0_0_<uuid>.
     */
    private String realizeDeviceId(Context context, String deviceIdType) {
        String device = "0";
        String bundle_id = "0";
        String idfa = "0";
        String oaid = "0";
        String imei = "0";
        String installId = getInstallId();

        return String.format("%1$s_%2$s_%3$s_%4$s_%5$s_%6$s", idfa, oaid, bundle_id, device, imei, installId);
    }

    /**
     * A random version-4 UUID that is new on every call; it persists only because getDeviceId
     * stores it.
     */
    private static String getInstallId() {
        return UUID.randomUUID().toString();
    }

    /**
     * 获取androidID
     */
    @UniJSMethod(uiThread = false)
    public String getAndroidId() {
        // Reads the "android_id" key through Settings.System, the same lookup getDeviceInfoFull
        // uses. It returns null when the key is absent.
        return Settings.System.getString(mWXSDKInstance.getContext().getContentResolver(), "android_id");
    }

    /**
     * 获取版本号
     */
    @UniJSMethod(uiThread = false)
    public String getRecordSDKVersion() {
        return recordChannel.getRecordSDKVersion();
    }

    /**
     * 获取IMEI
     */
    @UniJSMethod(uiThread = false)
    public String getImei() {
        // Stays empty only if the lookup throws; if getDeviceId returns null, null is returned.
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) mWXSDKInstance.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
        }
        return imei;
    }

    /**
     * 获取OAID
     */
    @UniJSMethod(uiThread = false)
    public void getOAID(UniJSCallback callback) {
        // Delivers the OAID through a one-time callback invoke rather than a return value.
        callback.invoke(RecordChannel.getOAID());
    }

    /**
     * 初始化SDK
     *
     * @param gameId
     */
    @UniJSMethod(uiThread = false)
    public void initRecordSDK(Application mApp, String gameId) {
        recordChannel.initRecordSDK(mApp, gameId);
    }

    /**
     * 设置SDK是否开启
     */
    @UniJSMethod(uiThread = false)
    public void setIsOpenNativeRecordSDK(boolean isCanUse) {
        RecordChannel.setIsOpenNativeRecordSDK(isCanUse);
    }

    /**
     * 激活记录
     */
    @UniJSMethod(uiThread = false)
    public void activeRecord(String activeInfo) {
        recordChannel.activeRecord(activeInfo);
    }

    /**
     * 注册记录
     */
    @UniJSMethod(uiThread = false)
    public void registerRecord(String registerInfo) {
        Log.d(TAG, "  registerRecord  info =" + registerInfo);
        // The instance's context must be an Activity, otherwise this cast throws
        // ClassCastException.
        recordChannel.registerRecord((Activity) mWXSDKInstance.getContext(), registerInfo);
    }

    /**
     * 角色登录完成-记录
     */
    @UniJSMethod(uiThread = false)
    public void loginRecord(String loginInfo, UniJSCallback callback) {
        Log.d(TAG, "  loginRecord  info =" + loginInfo);

        // loginInfo must be non-null. An empty string returns here before the callback is stored.
        if (loginInfo.isEmpty()) {
            Log.d(TAG, "  loginRecord info isEmpty");
            return;
        }
        // A null callback keeps any callback stored by an earlier login, so payment completions
        // keep reporting to it.
        if(callback != null){
            noRecordPayCompletedCallback = callback;
        }
        recordChannel.loginRecord((Activity) mWXSDKInstance.getContext(), loginInfo);
    }

    /**
     * 开始支付记录
     */
    @UniJSMethod(uiThread = false)
    public void startPayRecord(String payInfo) {
        Log.e(TAG, payInfo);
        // When isRecordPay is false, the start of a payment is dropped without notifying JS.
        if (isRecordPay) {
            recordChannel.startPayRecord(payInfo);
        }
    }

    /**
     * 完成支付记录
     */
    @UniJSMethod(uiThread = false)
    public void payCompletedRecord(String payInfo) {
        if(isRecordPay){
            recordChannel.payCompletedRecord(payInfo);
        }else {
            // This path needs a callback stored by loginRecord and a non-empty SDK name from
            // RecordChannel; otherwise the completion is dropped.
            if(noRecordPayCompletedCallback != null && !recordChannel.getRecordSDKName().isEmpty()){
                try{
                    Log.v("充值不上报1",payInfo);
                    Gson gson = new Gson();
                    // Gson parses into a raw HashMap, so JSON numbers arrive as Double. For
                    // example, money 6 is sent back as pay_amount 6.0.
                    HashMap<String,Object> map = gson.fromJson(payInfo, HashMap.class);
                    HashMap<String,Object> payMap = new HashMap<>();
                    // If orderId is present, only order_id is sent. Otherwise the camelCase order
                    // fields are renamed to snake_case, and any key missing from payInfo becomes a
                    // null value that Gson leaves out.
                    if (map.containsKey("orderId")){
                        payMap.put("order_id",map.get("orderId"));
                    }else {
                        payMap.put("server_id",map.get("serverId"));
                        payMap.put("server_name",map.get("server_name"));
                        payMap.put("cp_order_number",map.get("cpOrderId"));
                        payMap.put("pay_amount",map.get("money"));
                        payMap.put("game_role_id",map.get("roleId"));
                        payMap.put("game_role_name",map.get("roleName"));
                        payMap.put("product_id",map.get("productId"));
                        payMap.put("device",getDeviceId(RecordChannel.mApp));
                        payMap.put("package_name", RecordChannel.mApp.getPackageName());
                        // The promote id is read from the APK channel block identified by
                        // ChannelManager.CHANNEL_BLOCK_ID.
                        payMap.put("promote_id",ChannelReaderUtil.getChannel(RecordChannel.mApp, ChannelManager.CHANNEL_BLOCK_ID ));
                    }
                    // invokeAndKeepAlive keeps the callback usable, so every later completion
                    // reuses it. Any exception above, such as malformed JSON, is printed and
                    // nothing is sent.
                    noRecordPayCompletedCallback.invokeAndKeepAlive(gson.toJson(payMap));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 自定义事件
     */
    @UniJSMethod(uiThread = false)
    public void customEventRecord(String customEvent) {
        // Custom events follow the same isRecordPay gate as payment start and are dropped when it
        // is false.
        if(isRecordPay){
            recordChannel.customEventRecord(customEvent);
        }
    }

    /**
     * 回传激活场景的游戏ID
     */
    @UniJSMethod(uiThread = false)
    public void getActivateSceneGameId(UniJSCallback callback) {
        if(callback != null){
            // The fastjson JSONObject is passed as an object, not a string. A null callback means
            // nothing is sent.
            JSONObject object = new JSONObject();
            object.put("gameId",ChannelManager.CHANNEL_GAME_ID_FLAG);
            callback.invoke(object);
        }
    }

    /**
     * 用户隐私协议
     */
    public void channelAgreementSet(Activity activity) {
        // Not annotated for JS, so the host must call it with an Activity to run RecordChannel's
        // agreement step.
        recordChannel.channelAgreementSet(activity);
    }

    /**
     * Not exposed to JS; the host must forward its permission results here for RecordChannel to
     * act on them.
     */
    public void doOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        recordChannel.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Public and static, so it is shared by all module instances. loginRecord sets it and
     * payCompletedRecord reads it.
     */
    public static UniJSCallback noRecordPayCompletedCallback;
}
