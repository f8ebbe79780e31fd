/*
 * Bootstraps the process after DCloudApplication's own setup runs. It stores static references to
 * itself, sizes the common config and installs the navigation bar controller. It then loads a
 * native library, initialises the record SDK, and registers the native modules that uni-app JS
 * pages reach by name. getApp hands the stored instance to code that has no Context of its own,
 * such as the fallback toast in CloudPhoneSDKModule.
 */
package com.milavo.az.app;

import android.util.Log;

import com.chuanglan.shanyan_sdk.ShanYanLoginManager;
import com.milavo.az.module.CloudPhoneSDKModule;
import com.milavo.az.module.NativeViewModule;
import com.milavo.az.module.PackageManagerModule;
import com.milavo.az.module.PushModule;
import com.milavo.az.module.RecordSDKModule;
import com.milavo.az.utils.CommonConfig;
import com.milavo.az.utils.SystemNavigationBarController;
import com.taobao.weex.WXSDKEngine;

import io.dcloud.application.DCloudApplication;

/**
 * Application 初始化
 */

public class MilaVoApp extends DCloudApplication {

    static DCloudApplication application;
    static MilaVoApp mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("APP启动", "MilaVoApp onCreate");
        // Assigned before the remaining startup steps, so getApp already returns this instance to
        // anything those steps call.
        application = this;
        mApplication = this;
        CommonConfig.initSize(this);

        SystemNavigationBarController.install(this);
        // Loaded by absolute path from this app's native library directory. UnsatisfiedLinkError
        // is caught as well, so a missing or incompatible .so only logs and startup continues.
        String soPath = this.getApplicationInfo().nativeLibraryDir + "/libmsaoaidsec.so";
        try {
            System.load(soPath);
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        //记录初始化
        new RecordSDKModule().initRecordSDK(this, "");

        // The first argument is the name JS pages use to reach each module, so renaming one breaks
        // its callers. An exception skips only the registrations after it, not the rest of
        // onCreate.
        try {
            // 记录SDK
            WXSDKEngine.registerModule("RecordSDKModule", RecordSDKModule.class);
            //应用管理
            WXSDKEngine.registerModule("PackageManagerModule", PackageManagerModule.class);
            //极光推送回调
            WXSDKEngine.registerModule("PushModule", PushModule.class);
            //闪验
            WXSDKEngine.registerModule("CLSDK-ShanYanSDKModule", ShanYanLoginManager.class);
            //Java原生页面
            WXSDKEngine.registerModule("NativeViewModule", NativeViewModule.class);
            //云机sdk
            WXSDKEngine.registerModule("CloudPhoneSDKModule", CloudPhoneSDKModule.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("APP启动", "MilaVoApp registerModule");
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MilaVoApp getApp() {
        return mApplication;
    }

}
