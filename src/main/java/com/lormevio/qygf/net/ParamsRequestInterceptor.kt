package com.lormevio.qygf.net

import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.request.BaseRequest
import com.lormevio.qygf.api.QcpOemSdkParamsHelper
import java.security.MessageDigest

/**
 * Adds the SDK parameters saved by syncClientUserInfo to every request, as query parameters:
 * appKey, userCode, token (the saved sdkUserToken: the customerCode once the sync has succeeded),
 * a random nonce, the timestamp in seconds and sign = md5(appKey + userCode + token + nonce +
 * timestamp + appSecret) in lower-case hex. Runs after the caller's own parameters, and replaces a
 * parameter of the same name.
 */
class ParamsRequestInterceptor : RequestInterceptor {

    override fun interceptor(request: BaseRequest) {
        val appKey = QcpOemSdkParamsHelper.getAppKey()
        val userCode = QcpOemSdkParamsHelper.getUserCode()
        val token = QcpOemSdkParamsHelper.getSdkUserToken()
        val nonce = QcpOemSdkParamsHelper.generateRandomString()
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val sign = md5(appKey + userCode + token + nonce + timestamp + QcpOemSdkParamsHelper.getAppSecret())
        request.httpUrl
            .setQueryParameter("appKey", appKey)
            .setQueryParameter("userCode", userCode)
            .setQueryParameter("token", token)
            .setQueryParameter("nonce", nonce)
            .setQueryParameter("timestamp", timestamp)
            .setQueryParameter("sign", sign)
    }

    private fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
