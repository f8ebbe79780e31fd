/*
 * Supplies OSS STS credentials by sending a synchronous POST to instance/get-upload-data, decoding
 * the body into OssCredentialInfo and wrapping its fields in an OSSFederationToken. The request
 * passes through the shared request interceptor and the configured converter, and it runs on the
 * calling thread. Any failure is logged, shown as a toast and returned as a null token.
 */
package app.oss

import app.ui.LogHelper
import app.toast.ToastUtils
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.drake.net.Net
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.lormevio.qygf.bean.OssCredentialInfo
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 一个获取STS鉴权的类
 */
class OssFederationTokenProvider : OSSFederationCredentialProvider() {

    @OptIn(ExperimentalStdlibApi::class)
    override fun getFederationToken(): OSSFederationToken? {
        try {
            val request = Net.post("instance/get-upload-data")
            // Applied before buildRequest, so whatever the interceptor sets on the request is part
            // of the executed call.
            NetConfig.requestInterceptor?.interceptor(request)
            request.okHttpRequest.setKType(typeOf<OssCredentialInfo>())
            val response = request.okHttpClient.newCall(request.buildRequest()).execute()
            val info = try {
                response.request.converter()
                    .onConvert<Any>(typeOf<OssCredentialInfo>().javaType, response) as OssCredentialInfo
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                // Other decoding failures become ConvertException; every exception, rethrown or
                // wrapped, ends in the outer catch.
                throw ConvertException(response, null, e)
            } finally {
                // Closing here releases the response body on both success and failure.
                response.close()
            }
            return OSSFederationToken(
                info.accessKeyId,
                info.accessKeySecret,
                info.securityToken,
                info.expiration
            )

        } catch (e: Exception) {
            LogHelper.Logger.e("uploadFile getFederationToken error ： ${e.message}")
            ToastUtils.show("获取上传授权信息失败[${e.message}]")
            return null
        }
    }
}
