/*
 * Turns request exceptions into short localized messages and optionally shows them. catchResError,
 * an extension on the scope that runs a request, toasts the text from getNetErrorMsg when asked to
 * and when it is non-empty, then passes the error to the scope's handleError in every case.
 * getNetErrorMsg picks the text by exception type, logs the full stack trace and returns the text.
 * The JvmName lets Java callers reach these functions through BasicNetErrorHandlerKt.
 */
@file:JvmName("BasicNetErrorHandlerKt")

package com.lormevio.qygf.net.error

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.DownloadFileException
import com.drake.net.exception.HttpFailureException
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.NetException
import com.drake.net.exception.NetSocketTimeoutException
import com.drake.net.exception.NetUnknownHostException
import com.drake.net.exception.NoCacheException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.drake.net.exception.URLParseException
import com.drake.net.scope.AndroidScope
import com.lormevio.qygf.R
import app.toast.ToastUtils
import app.ui.Logger
import java.net.UnknownHostException

fun AndroidScope.catchResError(
    e: Throwable,
    isShowToast: Boolean = true,
) {
    // Pass isShowToast = false to stay silent while still running handleError.
    if (isShowToast) {
        getNetErrorMsg(e)?.let {
            // A ResponseException can yield a null or empty message, and both are skipped rather
            // than showing a blank toast.
            if (it.isNotEmpty()) {
                ToastUtils.show(it)
            }
        }
    }
    // Runs whether or not a toast was shown, so the scope's own handling is never skipped.
    handleError(e)
}

fun getNetErrorMsg(e: Throwable): String? {
    // Branches are tested top to bottom, so the specific types must stay above the NetException
    // and else catch-alls. Only the ResponseException branch can give null, since it returns the
    // raw message. The timeout branch formats e.message into its string resource.
    val code = when (e) {
        is ResponseException -> e.message
        is UnknownHostException -> NetConfig.app.getString(R.string.net_host_error)
        is URLParseException -> NetConfig.app.getString(R.string.net_url_error)//URL格式异常
        is NetConnectException -> NetConfig.app.getString(R.string.net_connect_error)//无网络连接
        is NetSocketTimeoutException -> NetConfig.app.getString(R.string.net_connect_timeout_error,e.message)
        is NetUnknownHostException -> NetConfig.app.getString(R.string.net_un_known_host_error)
        is DownloadFileException -> NetConfig.app.getString(R.string.net_download_error)
        is ConvertException -> NetConfig.app.getString(R.string.net_parse_error)//转换异常 数据解析格式出错
        is RequestParamsException -> NetConfig.app.getString(R.string.net_request_error)
        is ServerResponseException -> NetConfig.app.getString(R.string.net_server_error) //服务器错误
        is NullPointerException -> NetConfig.app.getString(R.string.net_null_error)
        is NoCacheException -> NetConfig.app.getString(R.string.net_no_cache_error)
        is HttpFailureException -> NetConfig.app.getString(R.string.request_failure)
        is NetException -> NetConfig.app.getString(R.string.net_error)
        else -> NetConfig.app.getString(R.string.net_other_error)
    }
    // Logs on every call, whichever branch matched, so even untoasted errors leave a trace.
    Logger.error( "net response error: ${e.stackTraceToString()}")
    return code
}
