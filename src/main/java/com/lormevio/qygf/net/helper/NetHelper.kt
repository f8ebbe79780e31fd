/*
 * Configures the Net library once for the app and lets the base host be switched later. init sets
 * the first entry of the environment's env list as the host. It then installs the error handler,
 * timeouts, cache, cookie persistence, request interceptor, converter and loading dialog on the
 * shared client builder. switchGamePlayMode later replaces that host with the last entry of the
 * list, so it affects only requests made after it runs.
 */
package com.lormevio.qygf.net.helper

import android.content.Context
import com.drake.net.NetConfig
import com.drake.net.cookie.PersistentCookieJar
import com.drake.net.okhttp.setConverter
import com.drake.net.okhttp.setDebug
import com.drake.net.okhttp.setDialogFactory
import com.drake.net.okhttp.setErrorHandler
import com.drake.net.okhttp.setRequestInterceptor
import com.lormevio.qygf.R
import com.lormevio.qygf.api.QcpOemSDK
import com.lormevio.qygf.net.ParamsRequestInterceptor
import com.lormevio.qygf.net.SerializationConverter
import com.lormevio.qygf.net.env.QcpOemEnv
import com.lormevio.qygf.net.error.BasicNetErrorHandler
import app.ui.Logger
import ui.dialog.LoadingDialog
import okhttp3.Cache
import java.util.concurrent.TimeUnit

object NetHelper {

    fun init(context: Context, qcpOemEnv:QcpOemEnv) {
        Logger.info( "net init qcpOemEnv = $qcpOemEnv")
        // env.first() throws NoSuchElementException if the list is empty.
        NetConfig.initialize(qcpOemEnv.env.first(), context) {
            this.setErrorHandler(BasicNetErrorHandler())
            // Connect, read and write are each allowed 60 seconds.
            this.connectTimeout(60L, TimeUnit.SECONDS)
            this.readTimeout(60L, TimeUnit.SECONDS)
            this.writeTimeout(60L, TimeUnit.SECONDS)
            // 128 * 1024 * 1024 = 134,217,728 bytes (128 MiB) of HTTP cache, stored in the app's
            // cache directory.
            this.cache(Cache(context.cacheDir, 128 * 1024 * 1024L))
            this.setDebug(false)
            this.cookieJar(PersistentCookieJar(context))
            this.setRequestInterceptor(ParamsRequestInterceptor() )
            this.setConverter(SerializationConverter())
            this.setDialogFactory {
                LoadingDialog(it, "加载中....", R.style.DialogUnBlack)
            }
        }
    }

    fun switchGamePlayMode() {
        // With a one-element env list, first and last are the same host, so switching leaves the
        // host unchanged; the !! throws if the SDK holds no environment.
        NetConfig.host = QcpOemSDK.getInstance().getQcpOemEnv()!!.env.last()
    }
}
