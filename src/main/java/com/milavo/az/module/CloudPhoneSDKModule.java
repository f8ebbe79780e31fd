/*
 * Exposes the QcpOemSDK cloud-phone SDK to uni-app JS: user sync, connect, upload, file transfer,
 * game-play pages, network checks and protocol mode. syncClientUserInfo and startNetworkCheck
 * initialise the SDK through TaskManager when QcpOemSDK.isValid is false. Results go back through
 * UniJSCallback, and some of them are posted to the main looper. The page launches and
 * setConnectProtocolMode share one click timestamp, so a call to any of them within intervalTime
 * of the last accepted one is dropped. Network checks are tagged with a generation counter that
 * each cancel bumps, so only the latest check reaches JS.
 */
package com.milavo.az.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.qygf.api.QcpOemSDK;
import com.milavo.az.app.MilaVoApp;
import com.milavo.az.utils.TaskManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class CloudPhoneSDKModule extends UniModule {

    /**
     * Time of the last accepted launch in ms, with -1 meaning none yet. It is updated only by
     * isQuickClick and cleared by launchConnectPage's failure path.
     */
    long clickTime = -1;
    long intervalTime = 1000;
    private static final String TAG = "CloudPhoneSDKModule";
    /**
     * Static, so it is shared by every module instance; it moves callback delivery onto the main
     * thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Incremented on every cancel. A started check remembers the value it saw and forwards results
     * only while that value still matches.
     */
    private long networkCheckGeneration;
    private QcpOemSDK.NetworkCheckTask networkCheckTask;


    /**
     * 向云机SDK同步用户信息
     */
    @UniJSMethod(uiThread = false)
    public void syncClientUserInfo(String token, String puid, String game, String extras, UniJSCallback callback) {
        // This method runs off the UI thread (uiThread = false), and the SDK is initialised lazily
        // here if it is not yet valid.
        if (!QcpOemSDK.isValid()) {
            TaskManager.getInstance().initCloudPhoneSdk();
        }
        QcpOemSDK.getInstance().syncClientUserInfo(mWXSDKInstance.getContext(), token, puid, game, extras, new QcpOemSDK.QcpOemCallBack() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("status", "success");
                    MAIN_HANDLER.post(() -> callback.invoke(result));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("status", "fail");
                    result.put("reason", "errorCode : " + errorCode + " errorMsg: " + errorMsg);
                    MAIN_HANDLER.post(() -> callback.invoke(result));
                }
            }
        });
    }

    /**
     * 启动云机连接页面
     */
    @UniJSMethod(uiThread = true)
    public void launchConnectPage(String connectJson, UniJSCallback callback) {
        Log.d(TAG, "launchConnectPage connectJson : " + connectJson);
        // Covers a module whose instance or context is gone; the toast then uses the Application
        // context instead.
        Context context = mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
        if (context == null) {
            Toast.makeText(
                    MilaVoApp.getApp(),
                    "页面尚未就绪，请稍后重试",
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        // Checked after the context test, so a call on a page that is not ready does not use up
        // the click window.
        if (isQuickClick()) {
            return;
        }

        try {
            QcpOemSDK.getInstance().launchConnectPage(
                    context,
                    connectJson,
                    event -> dispatchPhoneEvent(event, callback)
            );
        } catch (Exception e) {
            // Clearing the timestamp lets the user retry at once instead of waiting out
            // intervalTime after a failed launch.
            clickTime = -1;
            String failureMessage = e.getMessage();
            if (failureMessage == null || failureMessage.trim().isEmpty()) {
                failureMessage = "云机连接启动失败";
            }
            Toast.makeText(context, failureMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 窗口结果事件回传
     *
     * @param eventJson 结果事件
     * @param callback  回调函数
     */
    private static void dispatchPhoneEvent(String eventJson, UniJSCallback callback) {
        if (callback == null) {
            return;
        }

        try {
            JSONObject eventObject = JSONObject.parseObject(eventJson);
            // parseObject can yield null; throwing here sends that case into the same catch as
            // malformed JSON.
            if (eventObject == null) {
                throw new IllegalArgumentException("连接页事件为空");
            }
            // invokeAndKeepAlive keeps the callback registered, so the connect page can report
            // several events through one JS callback.
            MAIN_HANDLER.post(() -> callback.invokeAndKeepAlive(eventObject));
        } catch (RuntimeException e) {
            // 不把来源未校验事件里的内容写入日志或通知 JS。
            Log.w(TAG, "云机连接页返回了无效事件");
        }
    }

    @UniJSMethod(uiThread = true)
    public void startNetworkCheck(String params, UniJSCallback callback) {
        // Cancels first, even when the callback is missing, so at most one check is live per
        // module instance.
        cancelNetworkCheckTask();
        if (callback == null) {
            Log.w(TAG, "网络检测缺少 uni 回调，未启动任务");
            return;
        }
        // Read after the cancel above, so this check owns the new generation. Example: the counter
        // is 0, the first start bumps it to 1 and captures 1. A second start bumps it to 2, so
        // late results from the first check (1 != 2) are dropped.
        long generation = networkCheckGeneration;
        try {
            if (!QcpOemSDK.isValid()) {
                TaskManager.getInstance().initCloudPhoneSdk();
            }
            networkCheckTask = QcpOemSDK.getInstance().startNetworkCheck(params, result -> {
                if (generation == networkCheckGeneration) {
                    callback.invokeAndKeepAlive(result);
                }
            });
        } catch (RuntimeException exception) {
            Log.e(TAG, "云机网络检测启动失败", exception);
            // A plain invoke, unlike the keep-alive results, so JS receives a single failure
            // message.
            callback.invoke("检测启动失败，请稍后重试\n");
        }
    }

    @UniJSMethod(uiThread = true)
    public void cancelNetworkCheck() {
        cancelNetworkCheckTask();
    }

    private void cancelNetworkCheckTask() {
        // Bumped even when no task exists, so any result still in flight from an earlier check is
        // ignored.
        networkCheckGeneration += 1;
        if (networkCheckTask != null) {
            networkCheckTask.cancel();
            networkCheckTask = null;
        }
    }

    @Override
    public void onActivityDestroy() {
        // Cancels the running check before the base teardown, so no later result is forwarded for
        // this page.
        cancelNetworkCheckTask();
        super.onActivityDestroy();
    }

    //点击快
    private boolean isQuickClick() {
        long time = System.currentTimeMillis();
        // Example with intervalTime 1000: a call accepted at 5000 sets the reference. A call at
        // 5600 is dropped (600 < 1000) without moving clickTime. A call at 6000 is accepted and
        // becomes the new reference.
        if (clickTime != -1 && time - clickTime < intervalTime) {
            return true;
        }
        clickTime = time;
        return false;
    }


    /**
     * 打开上传页面
     */
    @UniJSMethod(uiThread = true)
    public void launchUploadPage() {
        if (isQuickClick()) {
            return;
        }
        QcpOemSDK.getInstance().launchUploadPage(mWXSDKInstance.getContext());
    }


    /**
     * 直接打开发送文件的页面
     */
    @UniJSMethod(uiThread = true)
    public void launchFileTransferPage() {
        if (isQuickClick()) {
            return;
        }
        QcpOemSDK.getInstance().launchFileTransferPage(mWXSDKInstance.getContext());
    }

    /**
     * 查询是否正在传文件
     *
     * @return true:正在传文件 false:没有在传文件
     */
    @UniJSMethod(uiThread = false)
    public boolean isFileTransferring() {
        // Returns its value synchronously to JS because the method runs off the UI thread.
        return QcpOemSDK.getInstance().isFileTransferring();
    }

    /**
     * 跳转云游SDK,并监听SDK回调
     */
    @UniJSMethod(uiThread = true)
    public void launchGamePlayPage(String jsonParams, final UniJSCallback callback) {
        Log.e(TAG, "launchGamePlayPage jsonParams =" + jsonParams);
        if (isQuickClick()) {
            return;
        }

        QcpOemSDK.getInstance().launchGamePlayPage(mWXSDKInstance.getContext(), jsonParams, message -> {
            // Each SDK message is parsed and forwarded with the callback kept alive; a message
            // that fails to parse is only printed.
            try {
                JSONObject jsonObject = JSONObject.parseObject(message);
                Log.d(TAG, "launchGamePlayPage SDK回调 jsonObject : " + jsonObject);
                if (callback != null) {
                    callback.invokeAndKeepAlive(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 跳转云游SDK,并监听SDK回调
     */
    @UniJSMethod(uiThread = true)
    public void launchYsGamePlayPage(String jsonParams, final UniJSCallback callback) {
        Log.d(TAG, "launchYsGamePlayPage jsonParams : " + jsonParams);
        if (isQuickClick()) {
            return;
        }
        QcpOemSDK.getInstance().launchYsGamePlayPage(mWXSDKInstance.getContext(), jsonParams, message -> {
            try {
                JSONObject jsonObject = JSONObject.parseObject(message);
                Log.d(TAG, "launchYsGamePlayPage SDK回调 jsonObject : " + jsonObject);
                if (callback != null) {
                    callback.invokeAndKeepAlive(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 向云游SDK发送游戏事件
     */
    @UniJSMethod(uiThread = true)
    public void sendGamePlayEvent(String jsonMsg) {
        try {
            Log.d(TAG, "sendGamePlayEvent jsonMsg : " + jsonMsg);
            QcpOemSDK.getInstance().notifyGamePlayInEvent(jsonMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置连接协议模式
     *
     * @param mode 连接模式
     */
    @UniJSMethod(uiThread = true)
    public void setConnectProtocolMode(int mode) {
        if (isQuickClick()) {
            return;
        }
        // Passes the Application rather than the page's context to the SDK.
        QcpOemSDK.getInstance().setConnectProtocolMode(MilaVoApp.getApp(), mode);
    }

}
