/*
 * Lets uni-app JS check and open this app's install-unknown-apps permission, test whether another
 * package is installed, launch it, and send this app to the background. Every method runs off the
 * UI thread (uiThread = false), so boolean results return to JS synchronously. isPackageInstall,
 * launchPackage and closeApp cast the page context to Activity, so they need an Activity page.
 */
package com.milavo.az.module;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * 应用管理组件
 */
public class PackageManagerModule extends UniModule {

    public static String TAG = "PackageManagerModule";


    /**
     * 校验应用安装权限
     */
    @UniJSMethod(
            uiThread = false
    )
    public boolean checkPackageInstallPermission() {
        // canRequestPackageInstalls tells whether the user has allowed this app to install
        // packages.
        PackageManager packageManager = mWXSDKInstance.getContext().getPackageManager();
        return packageManager.canRequestPackageInstalls();
    }

    /**
     * 前往设置 应用安装权限 页面
     */
    @UniJSMethod(
            uiThread = false
    )
    public void toOpenPackageInstallPermission() {
        // The package: URI opens this app's own entry in the unknown-sources settings screen
        // rather than the general list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mWXSDKInstance.getContext().getPackageName()));
        mWXSDKInstance.getContext().startActivity(intent);
    }


    /**
     * 判断另一个应用是否已安装
     *
     * @param packageName 包名
     * @return true:已安装 false:通过包名未查询到该应用
     */
    @UniJSMethod(
            uiThread = false
    )
    public boolean isPackageInstall(String packageName) {
        PackageManager packageManager = ((Activity) mWXSDKInstance.getContext()).getPackageManager();
        try {
            // Only presence decides the answer; NameNotFoundException means the package could not
            // be found and yields false.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                // 应用已安装
                Log.d(TAG, packageName + " :Another App is installed");
                return true;
            } else {
                // 应用未安装
                Log.d(TAG, packageName + " :Another App is not installed");
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 处理异常情况
            Log.d(TAG, packageName + " :Error checking app installation status");
            return false;
        }
    }

    /**
     * 启动另一个应用
     *
     * @param packageName 包名
     * @return true:启动成功 false:启动失败
     */
    @UniJSMethod(
            uiThread = false
    )
    public boolean launchPackage(String packageName) {
        try {
            Activity mActivity = ((Activity) mWXSDKInstance.getContext());
            PackageManager packageManager = mActivity.getPackageManager();
            // getLaunchIntentForPackage gives null when the package has no launchable activity,
            // which falls through to false.
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                // NEW_TASK starts the other app in its own task rather than on top of this app's
                // stack.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(launchIntent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when no launch intent exists and when any exception is thrown while
        // starting it.
        return false;
    }

    /**
     * 将当前应用退到后台
     */
    @UniJSMethod(
            uiThread = false
    )
    public void closeApp() {
        Activity mActivity = ((Activity) mWXSDKInstance.getContext());
        // Passing true lets this work from any activity, not only the task root; the task moves
        // back without being finished.
        mActivity.moveTaskToBack(true);
    }

}
