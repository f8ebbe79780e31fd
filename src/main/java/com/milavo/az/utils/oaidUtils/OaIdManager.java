/*
 * Gets the device OAID from MdidSdkHelper once a certificate passes the SDK's check. initOaIdSdk
 * tries the packaged asset certificate, then the one stored in SharedPreferences, then an HTTP
 * download, and passes the first accepted one to performSdkInitialization; a downloaded
 * certificate is saved to preferences first. The SDK listener writes the result into the shared
 * static lastKnownOaId, which getOaIdAsync and getOaId read. isOaIdSdkInitialized is raised when
 * InitSdk is called and lowered again on a failed start, and the download path delivers callbacks
 * on OkHttp's background thread rather than the caller's.
 */
package com.milavo.az.utils.oaidUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OaIdManager {

    private static final String TAG = "OaIdManager";

    /**
     * Key for the certificate text in the preferences file named after TAG; saveCertToSp writes
     * it, loadCertFromSp reads it and clearCertFromSp removes it.
     */
    private static final String SP_OAID_CERT_KEY = "oaid_cert_content";
    /**
     * Appended to the package name to form both the asset file name and the last segment of the
     * download URL, e.g. package com.milavo.az gives com.milavo.az.cert.pem.
     */
    private static final String ASSETS_CERT_NAME_SUFFIX = ".cert.pem";
    private static final String BASE_DOWNLOAD_CERT_HOST = "https://cert-host.example/box_new/oaid_cert/";

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * True from just before InitSdk is called, not only once an OAID has arrived; getOaIdAsync
     * reads it so it does not start a second initialization.
     */
    private static final AtomicBoolean isOaIdSdkInitialized = new AtomicBoolean(false);
    /**
     * Volatile because the SDK listener writes it and other threads read it; an empty string means
     * no OAID is known, either not reported yet or not supported.
     */
    private static volatile String lastKnownOaId = "";

    // =========================================================================
    // 证书读取与持久化
    // =========================================================================

    private static String loadCertFromAssets(Context context) {
        String assetsFileName = context.getPackageName() + ASSETS_CERT_NAME_SUFFIX;

        try (InputStream is = context.getAssets().open(assetsFileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so each line gets '\n' back; the final trim
                // removes the last newline and any surrounding whitespace.
                sb.append(line).append('\n');
            }
            Log.d(TAG, "Assets 成功加载证书: " + assetsFileName);
            return sb.toString().trim();

        } catch (Exception e) {
            // Any exception, a missing asset included, becomes null, which initOaIdSdk treats the
            // same as having no certificate.
            Log.w(TAG, "Assets 未找到或无法读取证书: " + assetsFileName);
            return null;
        }
    }

    private static String loadCertFromSp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // The null default makes a missing key come back as null, and an empty stored string is
        // also treated as absent by the isEmpty check.
        String certContent = sp.getString(SP_OAID_CERT_KEY, null);

        if (!TextUtils.isEmpty(certContent)) {
            Log.d(TAG, "SP 成功加载证书");
            return certContent;
        }
        Log.d(TAG, "SP 证书内容为空");
        return null;
    }

    public static void saveCertToSp(Context context, String certContent) {
        // Null or empty content is ignored, so a blank value never overwrites a stored
        // certificate.
        if (TextUtils.isEmpty(certContent)) return;
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        sp.edit().putString(SP_OAID_CERT_KEY, certContent).apply();
        Log.d(TAG, "证书内容已保存到 SP。");
    }

    public static void clearCertFromSp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        sp.edit().remove(SP_OAID_CERT_KEY).apply();
        Log.d(TAG, "SP 中无效证书已清除。");
    }

    /**
     * 【核心检查】：校验证书是否有效
     */
    private static boolean isCertValid(Context context, String certContent) {
        if (TextUtils.isEmpty(certContent)) {
            return false;
        }
        try {
            // Validity is whatever InitCert returns for this context; each candidate certificate,
            // local or downloaded, goes through this call.
            boolean isValid = MdidSdkHelper.InitCert(context, certContent);
            if (!isValid) {
                Log.e(TAG, "证书校验失败，视为无效。");
                return false;
            }
            return true;
        } catch (Error e) {
            // Only Error is caught, so a thrown Error counts as invalid while a RuntimeException
            // propagates out to initOaIdSdk's caller.
            e.printStackTrace();
        }
        return false;
    }

    // =========================================================================
    // OAID SDK 初始化与获取
    // =========================================================================

    public interface OaIdCallback {
        void onSuccess(String oaid);

        void onFailure(String errorMessage);
    }

    /**
     * 异步初始化 OAID SDK 和证书。这是单一入口。
     * 流程：本地 (Asset/SP) -> 网络下载 -> SDK 启动。
     * 如果已初始化且 OAID 已就绪，则直接回调结果。
     *
     * @param context      Context
     * @param initCallback 初始化结果的回调
     */
    public static void initOaIdSdk(Context context, OaIdCallback initCallback) {

        // 1. 检查是否已经完成初始化，且当前 OAID 已经就绪
        if (isOaIdSdkInitialized.get()) {
            Log.d(TAG, "OAID SDK 已经初始化。");
            // The early return needs both a callback and a cached OAID; otherwise the flow below
            // runs again even when the flag is set, reloading certificates and calling InitSdk
            // anew.
            if (initCallback != null && !TextUtils.isEmpty(lastKnownOaId)) {
                initCallback.onSuccess(lastKnownOaId);
                return;
            }
        }

        // 2. 尝试从本地加载证书
        String certContent = loadCertFromAssets(context);
        // The empty branch keeps the asset certificate; any other outcome nulls it so the
        // preferences are tried next.
        if (!TextUtils.isEmpty(certContent) && isCertValid(context, certContent)) {
            // Asset 证书存在且有效
        } else {
            certContent = null; // Asset 证书无效，尝试 SP
        }

        if (TextUtils.isEmpty(certContent)) {
            certContent = loadCertFromSp(context);
            // A stored certificate that fails the check is deleted so later runs skip it; a
            // missing one just leaves certContent null.
            if (!TextUtils.isEmpty(certContent) && isCertValid(context, certContent)) {
                // SP 证书存在且有效
            } else if (!TextUtils.isEmpty(certContent)) {
                // SP 证书无效，清除
                clearCertFromSp(context);
                Log.e(TAG, "本地 SP 证书无效，已清除");
                certContent = null;
            }
        }

        // 3. 如果本地证书都无效或不存在，则尝试网络下载
        if (TextUtils.isEmpty(certContent)) {
            Log.w(TAG, "本地所有证书无效或缺失。尝试从网络下载...");
            // Returns at once; initCallback is later called from the OkHttp callback thread, not
            // from here.
            downloadCertFromNetwork(context, initCallback);
        } else {
            // 4. 本地证书有效，直接初始化 SDK
            performSdkInitialization(context, certContent, initCallback);
        }
    }

    /**
     * 内部方法：执行 SDK 初始化
     */
    private static void performSdkInitialization(Context context, String certContent, OaIdCallback initCallback) {
        // Both callers already pass non-empty content, so this guard only matters for empty text
        // reaching it some other way.
        if (TextUtils.isEmpty(certContent)) {
            Log.e(TAG, "证书内容为空，SDK 初始化失败。");
            if (initCallback != null) {
                initCallback.onFailure("证书内容为空。");
            }
            return;
        }

        // The flag is raised before InitSdk so getOaIdAsync will not start another initialization
        // while the SDK works; failSdkInitialization lowers it if the start fails.
        Log.d(TAG, "证书加载并校验成功，开始初始化 OAID SDK。");

        // 提前设置标志位，锁定重复调用
        isOaIdSdkInitialized.set(true);

        try {
            // The SDK reports the OAID through this lambda when it starts (codes 1008610 and
            // 1008614); for a failure code it only returns, so that failure is reported below.
            int result = MdidSdkHelper.InitSdk(context, true, (supplier) -> {
                // SDK 返回 OAID 结果的回调
                if (supplier != null && supplier.isSupported()) {
                    // Cached before the caller is told, so getOaId and getOaIdAsync see the value
                    // as soon as onSuccess runs.
                    lastKnownOaId = supplier.getOAID();
                    Log.i(TAG, "OAID SDK 初始化成功，获取到 OAID: " + lastKnownOaId);

                    if (initCallback != null) {
                        initCallback.onSuccess(lastKnownOaId);
                    }

                } else {
                    Log.w(TAG, "设备不支持或获取 OAID 失败。");
                    // Reset to empty while the flag stays true, so later getOaIdAsync calls report
                    // failure at once instead of retrying initialization.
                    lastKnownOaId = "";
                    if (initCallback != null) {
                        initCallback.onFailure("设备不支持或 SDK 获取失败。");
                    }
                }
            });

            // SDK 初始化返回码
            switch (result) {
                // This switch only logs; whether the start failed is decided by the check after
                // it.
                case 1008615:
                    Log.e(TAG, "初始化失败，sdk调用失败");
                    break;
                case 1008612:
                    Log.e(TAG, " 初始化失败，不支持的设备");
                    break;
                case 1008613:
                    Log.e(TAG, " 初始化失败，加载配置文件出错");
                    break;
                case 1008611:
                    Log.e(TAG, "初始化失败，不支持的设备厂商");
                    break;
                case 1008614:
                    Log.e(TAG, " 初始化成功，延迟");
                    break;
                case 1008616:
                    Log.e(TAG, " 初始化失败，证书错误");
                    break;
                case 1008610:
                    Log.e(TAG, " 初始化成功，正常，结果同步返回");
                    break;
            }
            // Every code except the two success codes counts as failure, unlisted ones included;
            // e.g. 1008616 logs a certificate error and then calls failSdkInitialization with
            // "...: 1008616".
            if (result != 1008610 && result != 1008614) {
                failSdkInitialization(initCallback, "OAID SDK 初始化失败: " + result);
            }
        } catch (Error e) {
            e.printStackTrace();
            // An Error thrown by InitSdk takes the same failure path, so the flag is lowered here
            // too.
            failSdkInitialization(initCallback, "OAID SDK 启动出错: " + e);
        }
    }

    /** A failed start frees the flag, so a later call may try again, and tells the caller. */
    private static void failSdkInitialization(OaIdCallback initCallback, String reason) {
        // Lowered before the callback runs, so a getOaIdAsync call made from inside onFailure
        // starts a fresh initialization.
        isOaIdSdkInitialized.set(false);
        if (initCallback != null) {
            initCallback.onFailure(reason);
        }
    }

    // =========================================================================
    // 网络下载与本地能力扩展
    // =========================================================================

    /**
     * 网络下载证书并保存到 SP
     */
    private static void downloadCertFromNetwork(Context context, OaIdCallback initCallback) {
        // 下载需要提供文件名

        String assetsFileName = context.getPackageName() + ASSETS_CERT_NAME_SUFFIX;

        // E.g. the base host path followed by com.milavo.az.cert.pem for that package.
        String downloadUrl = BASE_DOWNLOAD_CERT_HOST + assetsFileName;

        Log.e(TAG, "网络下载地址 downloadUrl: " + downloadUrl);

        Request request = new Request.Builder().url(downloadUrl).build();

        // enqueue returns immediately; both overrides run on OkHttp's dispatcher thread, so
        // performSdkInitialization and the caller's callbacks run there too.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure leaves the flag untouched; it was never raised on this path,
                // so a later call can retry the whole flow.
                Log.d(TAG, "网络下载证书失败: " + e.getMessage());
                if (initCallback != null) {
                    initCallback.onFailure("网络下载失败: " + e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body into memory, and the body can be read only
                        // once, so the text is kept in this variable.
                        String certContent = response.body().string();

                        Log.d(TAG, "网络下载证书结果 certContent :  " + certContent);

                        // 再次验证下载的证书
                        if (!TextUtils.isEmpty(certContent) && isCertValid(context, certContent)) {
                            // 证书有效，保存到 SP 并启动 SDK
                            saveCertToSp(context, certContent);
                            // Saved before the SDK starts, so the next initOaIdSdk finds it in
                            // preferences even if this start fails.
                            performSdkInitialization(context, certContent, initCallback);
                        } else {
                            Log.e(TAG, "网络下载证书校验失败或内容为空。");
                            if (initCallback != null) {
                                initCallback.onFailure("网络证书无效或内容为空。");
                            }
                        }
                    } else {
                        // A non-success status ends the attempt with a failure callback; no retry
                        // is made here.
                        Log.e(TAG, "网络下载证书请求失败，Code: " + response.code());
                        if (initCallback != null) {
                            initCallback.onFailure("网络请求失败，错误码: " + response.code());
                        }
                    }
                } finally {
                    // Closing in finally releases the response on every path, including a
                    // RuntimeException thrown during validation or SDK start.
                    if (response != null) {
                        response.close();
                    }
                }
            }
        });
    }

    /**
     * 【扩展：主线程外异步获取 OAID】
     * 调用者必须在 onSuccess 或 onFailure 回调中处理结果。
     *
     * @param context  Context
     * @param callback 结果回调
     */
    public static void getOaIdAsync(Context context, OaIdCallback callback) {

        // 如果 SDK 未初始化，则先启动异步初始化流程
        if (TextUtils.isEmpty(lastKnownOaId) && !isOaIdSdkInitialized.get()) {
            // A null callback is passed, so this initialization's outcome reaches callers only
            // through lastKnownOaId.
            Log.d(TAG, "SDK 未初始化，尝试启动初始化流程...");
            // 调用初始化方法，它会负责证书加载和 SDK 启动
            initOaIdSdk(context, null);
            // 初始化流程已启动，但当前立即返回错误，告知调用者需要稍后调用或等待初始化回调
            if (callback != null) {
                // The call that triggers initialization therefore always reports failure, even if
                // the OAID arrives moments later; callers must ask again.
                callback.onFailure("SDK 正在异步初始化中，请稍后重试。");
            }
            return;
        }

        // 2. 如果已经初始化完成，立即返回结果 (OAID 已经在 lastKnownOaId 中)
        if (callback != null) {
            // Reached when an OAID is cached or a start is under way; an empty value then means
            // still pending or unsupported, and both get the same failure message.
            if (!TextUtils.isEmpty(lastKnownOaId)) {
                callback.onSuccess(lastKnownOaId);
            } else {
                callback.onFailure("设备不支持或获取 OAID 失败。");
            }
        }
    }

    /**
     * 【扩展：主线程获取 OAID】
     * 仅在 SDK 已初始化、获取结果已准备好的情况下使用。
     * 如果未准备好，会返回空字符串。
     *
     * @return 缓存的 OAID 字符串，如果未准备好则为空
     */
    public static String getOaId() {
        // 直接返回缓存的值。调用者应通过 getOaIdAsync 确保结果可用。
        return lastKnownOaId;
    }

}
