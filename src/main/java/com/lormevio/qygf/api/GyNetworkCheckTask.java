/*
 * Runs one link-quality check for a device code and streams its progress to a listener as text
 * lines. start posts setup to the main-thread Handler, which creates the helper, registers a
 * callback and begins the check. Each callback re-posts through dispatch, so helper, infoDelivered
 * and pendingStart are touched only on the main thread, while cancelled and listener are volatile
 * so cancel can run from any thread. Line-start notices that arrive before the first info message
 * are buffered and released right after the info block. Setup failures, request errors, completion
 * and listener exceptions all end in cancel, which clears the listener and destroys the helper.
 */
package com.lormevio.qygf.api;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.smart.sdk.checklink.CheckLinkHelper;
import com.smart.sdk.checklink.bean.LinkType;
import com.smart.sdk.checklink.socket.callback.CheckLinkCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 内部封装国赢网络检测任务。
 *
 * <p>所有检测工具调用与回调处理都在主线程 Handler 上执行；在收到“信息”之前，onStart 的提示会先缓存，
 * 信息输出后再按顺序补发。外部调用可在任意线程执行，不需要自己处理线程同步。</p>
 */
final class GyNetworkCheckTask implements QcpOemSDK.NetworkCheckTask {

    private static final String TAG = "GyNetworkCheckTask";

    /**
     * Main-looper Handler that runs every change to helper, infoDelivered and pendingStart, which
     * is why those three fields need no locking.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Application application;
    private final String instanceCode;
    /**
     * Cleared by cancel, so deliver copies it into a local once and drops any line that arrives
     * after cancellation.
     */
    private volatile QcpOemSDK.OnNetworkCheckListener listener;

    private volatile boolean cancelled;
    /**
     * Created in start and released only inside the block that cancel posts; it is null before
     * start runs and after cancel.
     */
    private CheckLinkHelper helper;

    /**
     * Flips once, on the first OnNetQualityMessage; until then onStart lines are queued instead of
     * delivered.
     */
    private boolean infoDelivered;
    /**
     * Concatenated onStart lines waiting for the info block; after two early starts for lines A
     * and B it holds both in that order, and flushPendingStart sends them as one message.
     */
    private String pendingStart = "";

    public GyNetworkCheckTask(Application application,
                              String instanceCode,
                              QcpOemSDK.OnNetworkCheckListener listener) {
        this.application = application;
        // A null or whitespace-only code becomes empty, and start then reports a request error
        // instead of calling the helper.
        this.instanceCode = instanceCode == null ? "" : instanceCode.trim();
        this.listener = listener;
    }

    @Override
    public void cancel() {
        // Set before posting, so queued dispatch actions and any deliver call skip their work even
        // before the release below has run.
        cancelled = true;
        listener = null;
        // The release runs on the main thread so it cannot interleave with callbacks that use
        // helper; cancel can run several times, and the null check makes repeats harmless.
        mainHandler.post(() -> {
            if (helper != null) {
                try {
                    helper.destroy();
                } catch (RuntimeException e) {
                    Log.e(TAG, "国赢网络检测释放失败", e);
                } finally {
                    // Cleared even when destroy throws, so a later cancel does not try to destroy
                    // the same helper again.
                    helper = null;
                }
            }
            pendingStart = "";
        });
    }

    public void start() {
        mainHandler.post(() -> {
            if (cancelled) {
                return;
            }
            QcpOemSDK.OnNetworkCheckListener currentListener = listener;
            if (currentListener == null) {
                Log.w(TAG, "网络检测缺少监听器");
                // With no listener nobody can receive results, so the task tears itself down
                // without creating the helper.
                cancel();
                return;
            }
            if (application == null || instanceCode.isEmpty()) {
                finishWithMessage("检测请求异常：SDK 未初始化或设备码为空\n");
                return;
            }

            try {
                helper = CheckLinkHelper.create(application);
                if (helper == null) {
                    finishWithMessage("检测请求异常：国赢网络检测工具不可用\n");
                    return;
                }
                helper.setDelay(true);
                helper.setCheckLinkCallback(new CheckLinkCallback() {
                    @Override
                    public void OnNetQualityError(String taskId, String businessKey, LinkType linkType, int code,
                                                  String message) {
                        // An error on a line can arrive before any info message, so queued start
                        // lines are flushed first to keep them ahead of the failure line.
                        dispatch(() -> {
                            flushPendingStart();
                            deliver("链接状态：失败[" + code + "-" + message + "]\n");
                        });
                    }

                    @Override
                    public void OnNetQualityMessage(String taskId, String businessKey, LinkType linkType,
                                                    String ip, String location, String operator) {
                        dispatch(() -> {
                            // Only the first info message prints time, IP, location and operator;
                            // every later one adds just a success line.
                            if (!infoDelivered) {
                                infoDelivered = true;
                                // Day-precision date in year.month.day form, using the device's
                                // default locale.
                                SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                                String currentTime = fmt.format(new Date());
                                deliver("时间：" + currentTime + "\nIP：" + ip + "\n" + location
                                        + "\n运营商：" + operator + "\n\n");
                                // Flushed after the info block, so the output order is info, then
                                // the queued start lines, then the success line.
                                flushPendingStart();
                            }
                            deliver("链接状态：成功 \n");
                        });
                    }

                    @Override
                    public void OnReqError(int code) {
                        // A request error ends the whole task: the message is delivered first,
                        // then cancel releases the helper.
                        dispatch(() -> finishWithMessage("检测请求异常：" + code + "\n"));
                    }

                    @Override
                    public void OnResult(String taskId, String businessKey, LinkType linkType,
                                         float delayMs, float packetLoss) {
                        dispatch(() -> {
                            flushPendingStart();
                            deliver("延迟：" + delayMs + "ms \n");
                        });
                    }

                    @Override
                    public void onEnd(String taskId, String businessKey, LinkType linkType) {
                        dispatch(() -> {
                            flushPendingStart();
                            deliver("结束测试线路：" + businessKey + " \n");
                        });
                    }

                    @Override
                    public void onEndAll() {
                        // The normal end of the check: after the completion line the task cancels
                        // itself, so any later callbacks are dropped.
                        dispatch(() -> finishWithMessage("检测完成\n"));
                    }

                    @Override
                    public void onStart(String taskId, String businessKey, LinkType linkType) {
                        dispatch(() -> {
                            String message = "开始测试线路：" + businessKey + " \n";
                            if (infoDelivered) {
                                deliver(message);
                            } else {
                                pendingStart += message;
                            }
                        });
                    }
                });
                helper.checkLinkInfo(instanceCode);
            } catch (RuntimeException e) {
                Log.e(TAG, "国赢网络检测启动失败", e);
                finishWithMessage("检测请求异常：国赢网络检测启动失败\n");
            }
        });
    }

    /**
     * Helper callbacks can come from any thread; re-posting them to the main Handler orders them
     * with start and cancel, and the check made at run time drops actions that were queued before
     * cancel.
     */
    private void dispatch(Runnable action) {
        mainHandler.post(() -> {
            if (!cancelled) {
                action.run();
            }
        });
    }

    /**
     * Queued start lines go out before the final message, and delivery has to come before cancel
     * because cancel clears the listener.
     */
    private void finishWithMessage(String message) {
        flushPendingStart();
        deliver(message);
        cancel();
    }

    private void flushPendingStart() {
        if (!pendingStart.isEmpty()) {
            deliver(pendingStart);
            pendingStart = "";
        }
    }

    private void deliver(String line) {
        QcpOemSDK.OnNetworkCheckListener currentListener = listener;
        // Checked on every line, so nothing reaches the listener after cancel, even from an action
        // that is already running.
        if (cancelled || currentListener == null) {
            return;
        }
        try {
            currentListener.onMessage(line);
        } catch (RuntimeException listenerException) {
            Log.e(TAG, "国赢网络检测监听器处理失败", listenerException);
            cancel();
        }
    }
}
