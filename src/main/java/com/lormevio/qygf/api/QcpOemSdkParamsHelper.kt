/*
 * Keeps the SDK parameters in a lazily loaded cache backed by PreferenceStore as JSON.
 * saveQcpParams writes both the cache and the store, and clearQcpParams empties both. Each getter
 * returns "" when no parameters are saved.
 */
package com.lormevio.qygf.api

import app.ui.GsonHelper
import app.ui.PreferenceStore
import com.lormevio.qygf.bean.QcpOemSdkParams

object QcpOemSdkParamsHelper {
    private var qcpOemSdkParams: QcpOemSdkParams? = null

    /**
     * The store is read only while the cache is null, so a missing or empty entry is looked up
     * again on every call.
     */
    private fun getQcpParams(): QcpOemSdkParams? {
        if (qcpOemSdkParams == null) {
            val data = PreferenceStore.getInstance().getString("qcp_oem_sdk_params")
            if (!data.isNullOrEmpty()) {
                qcpOemSdkParams = GsonHelper.fromJson(data, QcpOemSdkParams::class.java)
            }
        }
        return qcpOemSdkParams
    }


    fun getDesKey(): String {
        return getQcpParams()?.desKey ?: ""
    }

    fun getAppKey(): String {
        return getQcpParams()?.appKey ?: ""
    }

    fun getAppSecret(): String {
        return getQcpParams()?.appSecret ?: ""
    }

    fun getSdkUserToken(): String {
        return getQcpParams()?.sdkUserToken ?: ""
    }

    fun getUserCode(): String {
        return getQcpParams()?.userCode ?: ""
    }

    /**
     * Draws each character from a 62-character pool of letters and digits. The default length
     * gives 8 characters, and a length of 0 or less gives "" because the range 1..length is then
     * empty.
     */
    @JvmOverloads
    fun generateRandomString(length: Int = 8): String {
        val charPool = ('a'..'z') + ('A'..'Z') + ('0'..'9')  // 字符池组合
        return (1..length)
            .map { charPool.random() } // 随机选取字符
            .joinToString("")           // 拼接为字符串
    }

    fun saveQcpParams(qcpOemSdkParams: QcpOemSdkParams) {
        QcpOemSdkParamsHelper.qcpOemSdkParams = qcpOemSdkParams
        PreferenceStore.getInstance().putString("qcp_oem_sdk_params", GsonHelper.gson.toJson(qcpOemSdkParams))
    }

    fun clearQcpParams() {
        qcpOemSdkParams = null
        PreferenceStore.getInstance().remove("qcp_oem_sdk_params")
    }
}
