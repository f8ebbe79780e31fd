package com.milavo.az.utils;

import android.util.Log;

import com.lormevio.qygf.api.QcpOemConfig;
import com.lormevio.qygf.api.QcpOemSDK;
import com.lormevio.qygf.net.env.QcpOemEnv;
import com.milavo.az.BuildConfig;
import com.milavo.az.app.MilaVoApp;

import java.util.Arrays;

/**
 * Starts the app's SDKs that need more than one line.
 */
public class TaskManager {

    private static final String TAG = "TaskManager";
    private static final String DEFAULT_HOST = "http://localhost:8089/";

    private static volatile TaskManager sInstance;

    public static TaskManager getInstance() {
        if (sInstance == null) {
            synchronized (TaskManager.class) {
                if (sInstance == null) {
                    sInstance = new TaskManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Initialises the cloud-phone SDK once; later calls do nothing while it is valid. The hosts
     * come from the settings qcp.api.host and qcp.game.host; the environment is a test one unless
     * BuildConfig.CP_SDK_ENV is PRODUCTION.
     */
    public synchronized void initCloudPhoneSdk() {
        if (QcpOemSDK.isValid()) {
            return;
        }
        String apiHost = withSlash(System.getProperty("qcp.api.host", DEFAULT_HOST));
        String gameHost = withSlash(System.getProperty("qcp.game.host", DEFAULT_HOST));
        boolean isTest = !"PRODUCTION".equals(BuildConfig.CP_SDK_ENV);
        QcpOemEnv env = new QcpOemEnv(Arrays.asList(apiHost, gameHost), isTest, gameHost);
        QcpOemConfig config = new QcpOemConfig(BuildConfig.DEBUG, BuildConfig.DEBUG, env);
        Log.d(TAG, "initCloudPhoneSdk api=" + apiHost + " game=" + gameHost + " test=" + isTest);
        QcpOemSDK.init(MilaVoApp.getApp(), config);
    }

    /** Paths are put after the hosts, so each host ends with "/". */
    private static String withSlash(String host) {
        return host.endsWith("/") ? host : host + "/";
    }
}
