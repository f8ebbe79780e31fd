/*
 * Builds signed attribution reports and sends them to a reporting server: install, role login,
 * registration and level-up, plus a version check that can prompt an update. When
 * channel_config.xml names "HuaWeiCore", it also sends separate activation, registration and
 * payment reports. Every report is a key=value query string that is Base64-encoded, followed by
 * JuHeConstants.SJJH_NEW_AD_API_SECRET, hashed with JuHeSHA256.shaEncrypt, and posted as
 * "data=...&sign=..." through JuHeWebAction. Values set through setAdParams override the lookups
 * in getAdGid and getAdId for every report made afterwards. The install report goes out only while
 * a per-gid SharedPreferences flag is still true, and the login and registration reports wait for
 * a FilterCallBack from JuHeSDKTouFang.
 */
package com.gartavia.models;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.gartavia.callback.JuHeWebResult;
import com.gartavia.oaid.JuHeSdkOaidImp;
import com.gartavia.tools.JuHeAppInfo;
import com.gartavia.tools.JuHeDeviceInfo;
import com.gartavia.toufang.FilterCallBack;
import com.gartavia.toufang.JuHeHuaWeiChannelTool;
import com.gartavia.toufang.JuHeSDKTouFang;
import com.gartavia.toufang.JuHeTencentChannelTool;
import com.gartavia.toufang.baiduvid.BaiDuPayloadReader;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeSHA256;
import com.gartavia.utils.JuHeWebAction;
import com.gartavia.utils.JuHeXmlTools;
import com.gartavia.vasdolly.helper.ChannelReaderUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each report reads device data from JuHeDeviceInfo and JuHeSdkOaidImp at the moment it is built,
 * so the values reflect the device state at that call rather than any cached copy.
 */
public class JuHeAdCtrl {

    /**
     * Holds the instance created on the first instance() call; being public and static, other code
     * can also read or replace it.
     */
    public static JuHeAdCtrl model = null;
    public static JuHeAdCtrl instance(){
        if (model == null){
            model = new JuHeAdCtrl();
        }
        return model;
    }
    /**
     * Static, so a value set through any instance applies to all of them; once non-null, getAdGid
     * returns it without reading juhe_config.xml.
     */
    private static String gid;
    /**
     * When non-null, getAdId returns this value at once and none of the channel readers run.
     */
    private String adid;

    /**
     * 设置gid和adid
     * @param activity
     * @param gid
     * @param adid
     */
    public void setAdParams(Activity activity, String gid, String adid){
        // Assigning through this still writes the static field; passing null brings back the
        // fallback lookups in getAdGid and getAdId.
        this.gid = gid;
        this.adid = adid;
    }

    /**
     * 上报安装 过滤回调
     * @param activity
     * @param ruleId 过滤规则结果，作为deduction_code上报
     */
    public void doNewAdInstall(final Activity activity, final int ruleId){
        // IsFirstOpen reads a SharedPreferences file named from getAdGid, so if the gid changes
        // between launches a fresh file is consulted and the install is reported again.
        if (!IsFirstOpen(activity)){
            return;
        }
        // deduction_code carries the caller's ruleId; idfa and idfv both take getImei, and bd_vid
        // comes from getBdvid, which is empty when no payload is found.
        String strData = "do=active" +
                "&is_crack=" + "0" +
                "&gid=" + getAdGid(activity) +
                "&net_isp=" + JuHeDeviceInfo.instance().getNetIsp(activity) +
                "&os_ver=" + android.os.Build.VERSION.RELEASE +
                "&netconn_type=" + JuHeDeviceInfo.instance().getNetworkStatus(activity) +
                "&machine_version=" + android.os.Build.MODEL +
                "&mac=" + JuHeDeviceInfo.instance().getMacAddr(activity) +
                "&idfa=" + JuHeDeviceInfo.instance().getImei(activity) +
                "&idfv=" + JuHeDeviceInfo.instance().getImei(activity) +
                "&os=android" +
                "&adid=" + getAdId(activity) +
                "&oaid=" + JuHeSdkOaidImp.getInstance(activity).getOaid() +
                "&deduction_code=" + String.valueOf(ruleId) +
                "&bd_vid=" + getBdvid(activity);

        Log.d("kxd", "doNewAdInstall, data = " + strData);

        // Base64.DEFAULT inserts line breaks and a trailing newline, and the sign below is
        // computed over this exact encoded text, newlines included.
        String base64EncodeData = Base64.encodeToString(strData.getBytes(), Base64.DEFAULT);
        // The sign hashes the encoded payload followed by the constant, so any change to the
        // payload text, even its line breaks, changes the sign.
        String sign = base64EncodeData + JuHeConstants.SJJH_NEW_AD_API_SECRET;
        String signHash = JuHeSHA256.shaEncrypt(sign);
        // The Base64 text goes into the form body as it is, without URL encoding.
        String httpData = "data=" + base64EncodeData + "&sign=" + signHash;
        JuHeWebAction.getInstance().doJuHeSendAdInfo(httpData, new JuHeWebResult() {
            @Override
            public void result(String result) {
                // The flag is cleared only inside the result callback, so each later launch sends
                // the install report again until doJuHeSendAdInfo has called back.
                setIsFirstOpen(activity, false);
            }
        });
        // Runs right after the send is started, without waiting for its result, and only on a
        // first open because of the early return above.
        huaweiActiveUpload(activity);
    }

    /**
     * The report is built inside the FilterCallBack, so nothing is sent until
     * JuHeSDKTouFang.roleLogin calls filterResult; ext goes only to roleLogin and is not part of
     * the report.
     */
    public void doNewAdRoleLogin(final Activity activity, final String account, final String serverId, final String level, final String roleId, final String roleName, String ext){
        JuHeSDKTouFang.instance().roleLogin(activity, account, roleId, roleName, serverId, level, ext, new FilterCallBack() {
            @Override
            public void filterResult(int ruleId) {
                // Adds user_name, server_id, role_id and platform=juhe to the install fields; the
                // level argument is not sent, and all values are joined without URL encoding.
                String strData = "do=login" +
                        "&is_crack=" + "0" +
                        "&gid=" + getAdGid(activity) +
                        "&user_name=" + account +
                        "&server_id=" + serverId +
                        "&role_id=" + roleId +
                        "&net_isp=" + JuHeDeviceInfo.instance().getNetIsp(activity) +
                        "&os_ver=" + android.os.Build.VERSION.RELEASE +
                        "&netconn_type=" + JuHeDeviceInfo.instance().getNetworkStatus(activity) +
                        "&machine_version=" + android.os.Build.MODEL +
                        "&mac=" + JuHeDeviceInfo.instance().getMacAddr(activity) +
                        "&idfa=" + JuHeDeviceInfo.instance().getImei(activity) +
                        "&idfv=" + JuHeDeviceInfo.instance().getImei(activity) +
                        "&os=android" +
                        "&adid=" + getAdId(activity) +
                        "&platform=juhe" +
                        "&oaid=" + JuHeSdkOaidImp.getInstance(activity).getOaid() +
                        "&deduction_code=" + String.valueOf(ruleId) +
                        "&bd_vid=" + getBdvid(activity);

                Log.d("kxd", "doNewAdRoleLogin, data = " + strData);

                String base64EncodeData = Base64.encodeToString(strData.getBytes(), Base64.DEFAULT);
                String sign = base64EncodeData + JuHeConstants.SJJH_NEW_AD_API_SECRET;
                String signHash = JuHeSHA256.shaEncrypt(sign);
                String httpData = "data=" + base64EncodeData + "&sign=" + signHash;
                JuHeWebAction.getInstance().doJuHeSendAdInfo(httpData, new JuHeWebResult() {
                    @Override
                    public void result(String result) {

                    }
                });
            }
        });
    }

    /**
     * Unlike login and registration, this report is sent straight away without a filter step; it
     * carries level but no deduction_code, adid, net_isp or idfv.
     */
    public void doNewAdLevelUp(final Activity activity, final String account, final String roleId, final String serverId, final String level){
        String strData = "do=update_level" +
                "&is_crack=" + "0" +
                "&gid=" + getAdGid(activity) +
                "&server_id=" + serverId +
                "&user_name=" + account +
                "&level=" + level +
                "&role_id=" + roleId +
                "&mac=" + JuHeDeviceInfo.instance().getMacAddr(activity) +
                "&idfa=" + JuHeDeviceInfo.instance().getImei(activity) +
                "&platform=juhe" +
                "&os=android" +
                "&oaid=" + JuHeSdkOaidImp.getInstance(activity).getOaid() +
                "&bd_vid=" + getBdvid(activity);

        Log.d("kxd", "doNewAdLevelUp, data = " + strData);

        String base64EncodeData = Base64.encodeToString(strData.getBytes(), Base64.DEFAULT);
        String sign = base64EncodeData + JuHeConstants.SJJH_NEW_AD_API_SECRET;
        String signHash = JuHeSHA256.shaEncrypt(sign);
        String httpData = "data=" + base64EncodeData + "&sign=" + signHash;
        JuHeWebAction.getInstance().doJuHeSendAdInfo(httpData, new JuHeWebResult() {
            @Override
            public void result(String result) {

            }
        });
    }

    /**
     * Sends adid and versionCode to doJuHeCheckAdUpdata and, on a positive answer, shows a dialog
     * that opens the returned download URL.
     */
    public void doNewAdCheckUpdate(final Activity activity){
        int version = 0;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // Stays 0 when the package lookup throws, so the server is then asked about version 0.
            version = info.versionCode;
        } catch (Exception e) {
            Log.e("kxd", "VersionInfo Exception", e);
        }

        // This request has no do= action field; it carries only adid and code_var.
        String strData = "adid=" + getAdId(activity) +
                "&code_var=" + String.valueOf(version);

        Log.d("kxd", "doNewAdCheckUpdate, data = " + strData);

        String base64EncodeData = Base64.encodeToString(strData.getBytes(), Base64.DEFAULT);
        String sign = base64EncodeData + JuHeConstants.SJJH_NEW_AD_API_SECRET;
        String signHash = JuHeSHA256.shaEncrypt(sign);
        String httpData = "data=" + base64EncodeData + "&sign=" + signHash;
        JuHeWebAction.getInstance().doJuHeCheckAdUpdata(httpData, new JuHeWebResult() {
            @Override
            public void result(String result) {
                // A null result means no response body was handed back, and nothing is shown.
                if (result == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("success");
                    // success is compared as text, so a JSON boolean true also passes, because
                    // getString returns its text form "true".
                    if (success.equals("true")){
                        // data is read as a string and parsed again, which accepts a nested object
                        // or a JSON-encoded string; a missing data or download_url key throws
                        // JSONException, and then no dialog appears.
                        String data = jsonObject.getString("data");
                        JSONObject joData = new JSONObject(data);
                        final String downloadUrl = joData.getString("download_url");

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("版本更新!");
                        builder.setMessage("检查到有新的版本，请先更新版本！");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse(downloadUrl));
                                activity.startActivity(intent);
                            }
                        });
                        // With cancelling turned off and only a positive button, the dialog stays
                        // up until the user taps it, which opens the URL through an ACTION_VIEW
                        // intent.
                        builder.setCancelable(false);
                        builder.create();
                        builder.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The filtered registration report waits for JuHeSDKTouFang.register to call filterResult,
     * while the channel-specific upload at the end runs at once.
     */
    public void doNewAdRegister(final Activity activity, final String userId){
        JuHeSDKTouFang.instance().register(activity, userId, new FilterCallBack() {
            @Override
            public void filterResult(int ruleId) {
                // server_id is always "0" in this report; user_name is the userId given to
                // doNewAdRegister.
                String strData = "do=reg" +
                        "&is_crack=" + "0" +
                        "&gid=" + getAdGid(activity) +
                        "&user_name=" + userId +
                        "&server_id=" + "0" +
                        "&net_isp=" + JuHeDeviceInfo.instance().getNetIsp(activity) +
                        "&os_ver=" + android.os.Build.VERSION.RELEASE +
                        "&netconn_type=" + JuHeDeviceInfo.instance().getNetworkStatus(activity) +
                        "&machine_version=" + android.os.Build.MODEL +
                        "&mac=" + JuHeDeviceInfo.instance().getMacAddr(activity) +
                        "&idfa=" + JuHeDeviceInfo.instance().getImei(activity) +
                        "&idfv=" + JuHeDeviceInfo.instance().getImei(activity) +
                        "&os=android" +
                        "&adid=" + getAdId(activity) +
                        "&platform=juhe" +
                        "&oaid=" + JuHeSdkOaidImp.getInstance(activity).getOaid()+
                        "&deduction_code=" + String.valueOf(ruleId) +
                        "&bd_vid=" + getBdvid(activity);

                Log.d("kxd", "doNewAdRegister, data = " + strData);

                String base64EncodeData = Base64.encodeToString(strData.getBytes(), Base64.DEFAULT);
                String sign = base64EncodeData + JuHeConstants.SJJH_NEW_AD_API_SECRET;
                String signHash = JuHeSHA256.shaEncrypt(sign);
                String httpData = "data=" + base64EncodeData + "&sign=" + signHash;
                JuHeWebAction.getInstance().doJuHeSendAdInfo(httpData, new JuHeWebResult() {
                    @Override
                    public void result(String result) {

                    }
                });
            }
        });
        // Called as soon as register returns, without waiting for the filter result.
        huaweiRegisterUpload(activity, userId);
    }

    /**
     * Only the channel-specific payment upload is done here, so a payment sends nothing unless
     * channel_config.xml names "HuaWeiCore".
     */
    public void doNewAdPay(final Activity activity, final String userId, final String serverId, final String roleId, final String amount, final String orderId){
        huaweiPayUpload(activity, userId, serverId, roleId, amount, orderId);
    }

    /**
     * Falls back to the package id plus 2000 when no usable gid is configured; for example,
     * JuHe_Package_Id "15" with JuHe_AD_GID "0" gives "2015".
     */
    public String getAdGid(Activity activity){
        if (gid != null)
            return gid;
        String xmlGid = JuHeXmlTools.readXmlMsg(activity, "juhe_config.xml", "JuHe_AD_GID");
        String package_id = JuHeXmlTools.readXmlMsg(activity, "juhe_config.xml", "JuHe_Package_Id");
        // The four checks (null, "0", "null", "") all lead to the same fallback; Integer.parseInt
        // throws NumberFormatException if JuHe_Package_Id is missing or not a number.
        if (xmlGid == null){
            return String.valueOf(Integer.parseInt(package_id) + 2000);
        }else if (xmlGid.equals("0")){
            return String.valueOf(Integer.parseInt(package_id) + 2000);
        }else if (xmlGid.equals("null")){
            return String.valueOf(Integer.parseInt(package_id) + 2000);
        }else if (xmlGid.equals("")){
            return String.valueOf(Integer.parseInt(package_id) + 2000);
        }
        return xmlGid;
    }

    /**
     * Returns the first usable value in a fixed order: the adid field, HumeSDK,
     * JuHeTencentChannelTool, TurboHelper, JuHeHuaWeiChannelTool, the ChannelReaderUtil payload,
     * JuHe_AD_ADID in juhe_config.xml, and finally "0".
     */
    public String getAdId(Activity activity){
        if (adid != null){
            return adid;
        }

        // The first four sources reject only null and empty strings, so a "0" or "null" from them
        // is returned as the adid.
        String aid = HumeSDK.getChannel(activity);
        Log.d("kxd", "HumeSDK.getChannel = " + aid);
        if (aid != null && !aid.isEmpty()){
            return aid;
        }

        aid = JuHeTencentChannelTool.getChannel(activity);
        Log.d("kxd", "Tencent.getChannel = " + aid);
        if (aid != null && !aid.isEmpty()){
            return aid;
        }

        aid = TurboHelper.getChannel(activity);
        Log.d("kxd", "ks TurboHelper.getChannel = " + aid);
        if (aid != null && !aid.isEmpty()){
            return aid;
        }

        aid = JuHeHuaWeiChannelTool.getChannelId();
        Log.d("kxd", "huawei channel = " + aid);
        if (aid != null && !aid.isEmpty()){
            return aid;
        }

        // From here on checkEmpty decides, so "0" and "null" count as missing and fall through to
        // the XML value and then to "0".
        String adId = ChannelReaderUtil.getChannel(activity, -2012129795);
        Log.d("kxd", "adId1 = " + adId);
        // The XML value is read only when the payload value is empty, and it passes the same
        // checkEmpty test before being kept.
        if (checkEmpty(adId)){
            adId = JuHeXmlTools.readXmlMsg(activity, "juhe_config.xml", "JuHe_AD_ADID");
            Log.d("kxd", "adId2 = " + adId);
            if (checkEmpty(adId)){
                Log.d("kxd", "adId3 = 0");
                adId = "0";
            }
        }
        Log.d("kxd", "adId4 = " + adId);
        return adId;
    }

    /**
     * 获取渠道号，读取apk中第一个META-INF/channel开头的文件的最后一行
     *
     * @param context 上下文
     * @param channelFileName
     * @return 渠道名
     */
    private static String getChannelFromApk(Context context, String channelFileName) {
        // Returns the last line of the first entry whose name starts with META-INF/channel, or ""
        // when there is no such entry, the entry is empty, or the APK can't be read.
        String channel = "";

        final String start_flag = "META-INF/";
        ZipFile apkFile = null;
        String apkFilePath = context.getApplicationInfo().sourceDir;
        String target_entry_name = start_flag + channelFileName;
        String defaultChannel = null;

        try {
            apkFile = new ZipFile(apkFilePath);
            Enumeration<?> entries = apkFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // Matches by this fixed prefix, so a name such as META-INF/channel_x also
                // qualifies; the first match ends the search even when its size is 0.
                if (entryName.startsWith("META-INF/channel")) {
                    if (entry.getSize() > 0) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(apkFile.getInputStream(entry)));
                        String line;
                        // Each line overwrites the previous one, so a file with lines "a" then "b"
                        // yields "b".
                        while ((line = br.readLine()) != null) {
                            channel = line;
                            defaultChannel = channel;
                        }
                        br.close();
                    }
                    break;
                }
            }
        } catch (IOException e) {
            Log.d("kxd", "" + e);
        } finally {
            try {
                if (apkFile != null) {
                    apkFile.close();
                }
            } catch (IOException e) {
                Log.d("kxd", "" + e);
            }
        }

        // defaultChannel is set only when at least one line was read; otherwise channel keeps "".
        if (defaultChannel != null) {
            channel = defaultChannel;
        }
        return channel;
    }

    /**
     * 渠道号为空判断
     */
    public boolean checkEmpty(String channel){
        // Treats null, "", "null" and "0" as empty; any other string returns false.
        if (channel == null || channel.equals("") || channel.equals("null") || channel.equals("0")){
            return true;
        }
        return channel.length() == 0;
    }



    public boolean IsFirstOpen(Activity activity)
    {
        SharedPreferences installData = null;
        // The prefs file name ends with the gid, e.g. SJJH_AD_IS_INSTALLED_2015, so each gid keeps
        // its own flag, and it reads true until something writes it.
        installData = activity.getSharedPreferences("SJJH_AD_IS_INSTALLED_"+getAdGid(activity),Activity.MODE_PRIVATE);
        Log.e("kxd", "installData, FIRST_OPEN : " + installData.getBoolean("FIRST_OPEN",true));

        if(installData.getBoolean("FIRST_OPEN",true))
            return true;
        else
            return false;
    }

    public void setIsFirstOpen(Activity activity,boolean open)
    {
        SharedPreferences installData;
        installData = activity.getSharedPreferences("SJJH_AD_IS_INSTALLED_"+getAdGid(activity),Activity.MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the callback returns.
        installData.edit().putBoolean("FIRST_OPEN", open).commit();
    }

    /**
     * 获取百度上报bdvid
     * @param activity
     * @return
     */
    private String getBdvid(Activity activity) {
        // Stays "" when the APK has no readable payload, the JSON lacks bd_vid, or any exception
        // occurs; reports then carry an empty bd_vid.
        String bdVid = "";
        try {
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(JuHeAppInfo.instance().getBundleId(activity), 0);
            String apkPath = ai.sourceDir;
            Log.d("kxd", "apkPath = " + apkPath);
            File apk = new File(apkPath);
            // Reads a JSON string stored under a numeric id in the APK file at sourceDir, found
            // through the bundle id from JuHeAppInfo.
            String baiduJson = BaiDuPayloadReader.getString(apk, 1896449981);
            Log.d("kxd", "baidu baiduJson = " + baiduJson);
            if (baiduJson != null && baiduJson != ""){
                JSONObject baiduJsonObject = new JSONObject(baiduJson);
                // optString yields "" when bd_vid is absent, while malformed JSON throws and is
                // caught below.
                bdVid = baiduJsonObject.optString("bd_vid","");
                Log.d("kxd", "baidu channel = " + bdVid);
                return bdVid;
            }
        }catch (Exception e){
            Log.d("kxd", "baidu Exception = " + e.toString());
        }
        return bdVid;
    }

    /**
     * huawei 激活实时上报
     * Channel_Name = HuaWeiCore，走上报
     * @param context
     */
    private void huaweiActiveUpload(final Activity context) {
        // Putting the literal first means a missing Channel_Name (null) simply skips the upload
        // instead of throwing.
        String channelName = JuHeXmlTools.readXmlMsg(context,"channel_config.xml","Channel_Name");
        if (!"HuaWeiCore".equals(channelName)){
            return;
        }
        // adid here comes from JuHeHuaWeiChannelTool.getChannelId rather than getAdId, and
        // callback_info is added; is_crack and deduction_code are not sent.
        String strData = "do=active" +
                "&gid=" + getAdGid(context) +
                "&net_isp=" + JuHeDeviceInfo.instance().getNetIsp(context) +
                "&os_ver=" + android.os.Build.VERSION.RELEASE +
                "&netconn_type=" + JuHeDeviceInfo.instance().getNetworkStatus(context) +
                "&machine_version=" + android.os.Build.MODEL +
                "&mac=" + JuHeDeviceInfo.instance().getMacAddr(context) +
                "&idfa=" + JuHeDeviceInfo.instance().getImei(context) +
                "&idfv=" + JuHeDeviceInfo.instance().getImei(context) +
                "&os=android" +
                "&adid=" + JuHeHuaWeiChannelTool.getChannelId() +
                "&callback_info=" + JuHeHuaWeiChannelTool.getCallbackInfo();

        Log.d("kxd", "huawei upload, data = " + strData);

        String base64EncodeData = Base64.encodeToString(strData.getBytes(), Base64.DEFAULT);
        String sign = base64EncodeData + JuHeConstants.SJJH_NEW_AD_API_SECRET;
        String signHash = JuHeSHA256.shaEncrypt(sign);
        String httpData = "data=" + base64EncodeData + "&sign=" + signHash;
        // Uses the same data/sign encoding as the other reports but goes through
        // doJuHeSendAdHuaWeiInfo, and its result is ignored.
        JuHeWebAction.getInstance().doJuHeSendAdHuaWeiInfo(httpData, new JuHeWebResult() {
            @Override
            public void result(String result) {

            }
        });
    }

    /**
     * 华为账号注册实时上报
     * Channel_Name = HuaWeiCore，走上报
     * @param context
     * @param userId 账号
     */
    private void huaweiRegisterUpload(final Activity context, final String userId) {
        // Same channel gate as the activation upload; userId is the account passed to
        // doNewAdRegister.
        String channelName = JuHeXmlTools.readXmlMsg(context,"channel_config.xml","Channel_Name");
        if (!"HuaWeiCore".equals(channelName)){
            return;
        }
        String strData = "do=reg" +
                "&gid=" + getAdGid(context) +
                "&user_name=" + userId +
                "&server_id=" + "0" +
                "&net_isp=" + JuHeDeviceInfo.instance().getNetIsp(context) +
                "&os_ver=" + android.os.Build.VERSION.RELEASE +
                "&netconn_type=" + JuHeDeviceInfo.instance().getNetworkStatus(context) +
                "&machine_version=" + android.os.Build.MODEL +
                "&mac=" + JuHeDeviceInfo.instance().getMacAddr(context) +
                "&idfa=" + JuHeDeviceInfo.instance().getImei(context) +
                "&idfv=" + JuHeDeviceInfo.instance().getImei(context) +
                "&os=android" +
                "&adid=" + JuHeHuaWeiChannelTool.getChannelId() +
                "&callback_info=" + JuHeHuaWeiChannelTool.getCallbackInfo();

        Log.d("kxd", "huawei upload, data = " + strData);

        String base64EncodeData = Base64.encodeToString(strData.getBytes(), Base64.DEFAULT);
        String sign = base64EncodeData + JuHeConstants.SJJH_NEW_AD_API_SECRET;
        String signHash = JuHeSHA256.shaEncrypt(sign);
        String httpData = "data=" + base64EncodeData + "&sign=" + signHash;
        JuHeWebAction.getInstance().doJuHeSendAdHuaWeiInfo(httpData, new JuHeWebResult() {
            @Override
            public void result(String result) {

            }
        });
    }

    /**
     * 支付上报
     * Channel_Name = HuaWeiCore，走上报
     * @param context
     * @param userId 账号
     * @param serverID 角色所在服
     * @param roleID 角色ID
     * @param orderPrice 订单金额
     * @param orderNo 订单号
     */
    private void huaweiPayUpload(final Activity context, final String userId, final String serverID,final String roleID,final String orderPrice, final String orderNo) {
        // Only doNewAdPay calls this, so all payment reporting depends on this gate.
        String channelName = JuHeXmlTools.readXmlMsg(context,"channel_config.xml","Channel_Name");
        if (!"HuaWeiCore".equals(channelName)){
            return;
        }
        // amount and order_id are sent exactly as the caller gives them, with no formatting or
        // checks.
        String strData = "do=pay" +
                "&gid=" + getAdGid(context) +
                "&user_name=" + userId +
                "&server_id=" + serverID +
                "&role_id=" + roleID +
                "&net_isp=" + JuHeDeviceInfo.instance().getNetIsp(context) +
                "&os_ver=" + android.os.Build.VERSION.RELEASE +
                "&netconn_type=" + JuHeDeviceInfo.instance().getNetworkStatus(context) +
                "&machine_version=" + android.os.Build.MODEL +
                "&mac=" + JuHeDeviceInfo.instance().getMacAddr(context) +
                "&idfa=" + JuHeDeviceInfo.instance().getImei(context) +
                "&idfv=" + JuHeDeviceInfo.instance().getImei(context) +
                "&os=android" +
                "&adid=" + JuHeHuaWeiChannelTool.getChannelId() +
                "&amount=" + orderPrice +
                "&order_id=" + orderNo +
                "&callback_info=" + JuHeHuaWeiChannelTool.getCallbackInfo();

        Log.d("kxd", "huawei upload, data = " + strData);

        String base64EncodeData = Base64.encodeToString(strData.getBytes(), Base64.DEFAULT);
        String sign = base64EncodeData + JuHeConstants.SJJH_NEW_AD_API_SECRET;
        String signHash = JuHeSHA256.shaEncrypt(sign);
        String httpData = "data=" + base64EncodeData + "&sign=" + signHash;
        JuHeWebAction.getInstance().doJuHeSendAdHuaWeiInfo(httpData, new JuHeWebResult() {
            @Override
            public void result(String result) {

            }
        });
    }
}
