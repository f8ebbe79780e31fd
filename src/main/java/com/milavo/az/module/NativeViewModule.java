/*
 * Gives uni-app JS a set of native UI helpers: a WebView page, toasts, navigation-mode detection
 * and edge-to-edge control via SystemNavigationBarController, and a notification permission check.
 * Results return through UniJSCallback. Methods needing an Activity either check the page context
 * first or cast it directly.
 */
package com.milavo.az.module;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.milavo.az.utils.SystemNavigationBarController;
import com.milavo.az.view.MilaVoWebView;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * Java原生页面
 */
public class NativeViewModule extends UniModule {
    /**
     * Time of the last opened web page in ms, -1 before the first; openUrlView ignores requests
     * within intervalTime of it.
     */
    long openTime = -1;
    long intervalTime = 1000;

    /**
     * 打开网页页面
     */
    @UniJSMethod(uiThread = true)
    public void openUrlView(String url,String pageTitle, boolean centerLoading) {
        Log.d("MilaVoApp", "openUrlView url = " + url);
        ((Activity) mWXSDKInstance.getContext()).runOnUiThread(() -> {
            long time = System.currentTimeMillis();
            // The check runs inside the posted task with the time at execution, so two requests
            // queued within 1000 ms open a single page.
            if (openTime != -1 && time - openTime < intervalTime) {
                return;
            }
            openTime = time;
            // The page context must be an Activity; this cast has no fallback.
            new MilaVoWebView((Activity) mWXSDKInstance.getContext(), url, pageTitle, centerLoading).show();
        });
    }

    /**
     * 通用提示
     */
    @UniJSMethod(uiThread = false)
    public void showToast(String code, UniJSCallback callback) {
        //弹出Android的原生toast
        Toast.makeText(mWXSDKInstance.getContext(), code, Toast.LENGTH_SHORT).show();
        //回调h5
        callback.invoke(code);
    }

    /**
     * 检测导航栏是否为手势模式
     */
    @UniJSMethod(uiThread = true)
    public void isGestureNavigation(final UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            // A non-Activity context reports false instead of leaving JS waiting for an answer.
            callback.invoke(false);
            return;
        }
        // The mode arrives through a listener; JS receives true only when it is GESTURE and false
        // for any other mode.
        SystemNavigationBarController.detectNavigationMode((Activity) mWXSDKInstance.getContext(),
                navigationMode -> callback.invoke(navigationMode == SystemNavigationBarController.NavigationMode.GESTURE));
    }

    @UniJSMethod(uiThread = true)
    public void setGestureNavigationEdgeToEdgeEnabled(boolean enabled) {
        // 仅在 Activity 上下文中设置；非 Activity 调用方直接忽略。
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            return;
        }
        SystemNavigationBarController.setEnabled(enabled, (Activity) mWXSDKInstance.getContext());
    }

    /**
     * 检测通知权限
     */
    @UniJSMethod(uiThread = true)
    public void checkNotificationPermission(final UniJSCallback callback) {
        if (callback == null) {
            return;
        }

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mWXSDKInstance.getContext());
        // The answer reaches JS as an object with a single authorized boolean.
        boolean enable = notificationManagerCompat.areNotificationsEnabled();
        //回调h5
        try {
            JSONObject result = new JSONObject();
            result.put("authorized", enable);
            callback.invoke(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
