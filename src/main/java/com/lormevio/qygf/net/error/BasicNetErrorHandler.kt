/*
 * Serves as the Net library's global error handler and also as the catalogue of SDK authorization
 * error codes. onError only hands the throwable to Net.debug, and onStateError keeps the
 * interface's default behaviour. getSdkErrorMsg maps one of the 6030xx codes to a Chinese user
 * message.
 */
package com.lormevio.qygf.net.error

import android.view.View
import com.drake.net.Net
import com.drake.net.interfaces.NetErrorHandler

/**
 * 基础网络接口错误处理回调
 * 可以统一处理网络请求返回的回调 业务错误码
 */
class BasicNetErrorHandler : NetErrorHandler {

    /**
     * Nothing user-facing happens here, so toasts and other feedback have to come from callers
     * such as catchResError.
     */
    override fun onError(e: Throwable) {
        Net.debug(e)
    }

    override fun onStateError(e: Throwable, view: View?) {
        super.onStateError(e, view)
    }

    /**
     * The codes run consecutively from 603001 to 603007, and each one has its own branch in
     * getSdkErrorMsg.
     */
    companion object {

        /**
         * sdk内部错误 版本错误
         */
        const val ERROR_AUTH_LOW_SDK = 603001

        /**
         * sdk内部错误 Context为空
         */
        const val ERROR_AUTH_EMPTY_CONTEXT = 603002

        /**
         * 授权信息缺失
         */
        const val ERROR_AUTH_EMPTY_AUTH_CODE = 603003

        /**
         * 授权登录失败
         */
        const val ERROR_AUTH_FAILED = 603004

        /**
         * 查询登录对应用户信息 解析登录信息异常
         */
        const val ERROR_AUTH_PARSE_LOGIN = 603005

        /**
         * 用户信息为空
         */
        const val ERROR_AUTH_EMPTY_USER_INFO = 603006

        /**
         * 用户信息解析异常
         */
        const val ERROR_AUTH_PARSE_USER = 603007

        /**
         * For example, 603004 yields the login-failure text, while an unlisted code such as 500
         * falls through to else and yields the generic authorization-failure text, so the result
         * is never empty.
         */
        fun getSdkErrorMsg(code: Int): String {
            val msg = when (code) {
                ERROR_AUTH_LOW_SDK -> {
                    "您当前设备系统低于Android6.0，暂不⽀持云⼿机功能！"
                }

                ERROR_AUTH_EMPTY_CONTEXT -> {
                    "context为null"
                }

                ERROR_AUTH_EMPTY_AUTH_CODE -> {
                    "授权信息缺失"
                }

                ERROR_AUTH_FAILED -> {
                    "授权登录失败"
                }

                ERROR_AUTH_PARSE_LOGIN -> {
                    "授权登录数据解析异常"
                }

                ERROR_AUTH_EMPTY_USER_INFO -> {
                    "⽤户信息为空"
                }

                ERROR_AUTH_PARSE_USER -> {
                    "⽤户信息解析异常"
                }

                else -> {
                    "授权失败"
                }
            }
            return msg
        }
    }
}
