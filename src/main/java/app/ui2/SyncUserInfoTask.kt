/*
 * The same params object is saved twice: once before the request and once after its token is
 * replaced. The POST is assembled and executed by hand on the IO dispatcher, and the body is
 * converted to SdkAuthRes. Any request or conversion error surfaces from await to the caller, and
 * onSuccess is skipped.
 */
package app.ui2

import app.norrinia.RequestFactory
import app.norrinia.RequestTagBinder
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.lormevio.qygf.api.QcpOemSDK
import com.lormevio.qygf.api.QcpOemSdkParamsHelper
import com.lormevio.qygf.bean.QcpOemSdkParams
import com.lormevio.qygf.bean.res.SdkAuthRes
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Stores the credentials with the host's user token (the interceptor signs the sync with them),
 * syncs the user, stores the returned customerCode as sdkUserToken, then reports success.
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.syncUserInfoTask(
    appKey: String,
    appSecret: String,
    desKey: String,
    userCode: String,
    sdkUserToken: String,
    callBack: QcpOemSDK.QcpOemCallBack?,
) {
    val sdkParams = QcpOemSdkParams(
        appKey = appKey,
        appSecret = appSecret,
        desKey = desKey,
        userCode = userCode,
        sdkUserToken = sdkUserToken
    )
    // This first save has to come before the async block, because the interceptor reads the stored
    // credentials when it signs the request.
    QcpOemSdkParamsHelper.saveQcpParams(sdkParams)
    // POST user/sync-user-info on the IO dispatcher and convert the body to SdkAuthRes
    val deferred: Deferred<SdkAuthRes> = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        val request = RequestFactory.create(this)
        request.setPath("user/sync-user-info")
        request.method = Method.POST
        RequestTagBinder.bind(coroutineContext, CoroutineExceptionHandler.Key, request, null)
        request.addQuery("userCode", userCode)
        // The interceptor is invoked only after the path, method and query are set, so it sees the
        // complete request.
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<SdkAuthRes>())
        // execute blocks the IO thread until the response arrives; turning that response into a
        // result or an error is left to the converter.
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        try {
            response.request.converter()
                .onConvert<SdkAuthRes>(typeOf<SdkAuthRes>().javaType, response) as SdkAuthRes
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    })
    val authRes = deferred.await()
    // The server's customerCode replaces the token passed in, and the second save persists it
    // before success is reported.
    sdkParams.sdkUserToken = authRes.customerCode
    QcpOemSdkParamsHelper.saveQcpParams(sdkParams)
    callBack?.onSuccess()
}
