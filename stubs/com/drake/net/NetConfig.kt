// Small replacement for the drake Net library (com.drake.net), written from this project's callers:
// global settings that NetHelper fills in and every request reads.
package com.drake.net

import android.app.Application
import android.content.Context
import com.drake.net.convert.NetConverter
import com.drake.net.exception.HttpFailureException
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.NetException
import com.drake.net.exception.NetSocketTimeoutException
import com.drake.net.exception.NetUnknownHostException
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.interfaces.NetErrorHandler
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object NetConfig {
    /** Prefix of every relative request path. */
    @JvmStatic
    var host: String = ""

    @JvmStatic
    lateinit var app: Application

    var okHttpClient: OkHttpClient = OkHttpClient.Builder().addInterceptor(NetExceptionInterceptor).build()
    var debug: Boolean = false
    var converter: NetConverter = NetConverter.DEFAULT
    var errorHandler: NetErrorHandler = object : NetErrorHandler {}
    var requestInterceptor: RequestInterceptor? = null

    fun initialize(host: String = "", context: Context? = null, config: OkHttpClient.Builder.() -> Unit = {}) {
        this.host = host
        if (context != null) app = context.applicationContext as Application
        val builder = OkHttpClient.Builder()
        builder.config()
        okHttpClient = builder.addInterceptor(NetExceptionInterceptor).build()
    }

    /** Turns OkHttp's I/O failures into the Net exception types callers catch. */
    private object NetExceptionInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain) = chain.request().let { request ->
            try {
                chain.proceed(request)
            } catch (e: NetException) {
                throw e
            } catch (e: SocketTimeoutException) {
                throw NetSocketTimeoutException(request, e.message, e)
            } catch (e: ConnectException) {
                throw NetConnectException(request, e.message, e)
            } catch (e: UnknownHostException) {
                throw NetUnknownHostException(request, e.message, e)
            } catch (e: IOException) {
                throw HttpFailureException(request, e.message, e)
            }
        }
    }
}
