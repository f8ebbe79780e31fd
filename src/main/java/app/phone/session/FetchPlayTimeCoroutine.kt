/*
 * Fetches the current user's play time for one game and converts the reply to QualeRioPlayTimeRes.
 * A blocking OkHttp POST runs on the IO dispatcher. The path is built from the activity's envHost,
 * and gameId goes in as a query parameter. The global request interceptor runs before
 * buildRequest, so any changes it makes reach the outgoing call. The caller suspends on await
 * until the converted result or an exception arrives.
 */
package app.phone.session

import app.norrinia.RequestFactory
import app.norrinia.RequestTagBinder
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.lormevio.qygf.bean.QualeRioPlayTimeRes
import com.lormevio.qygf.ui.act.PhoneOfficialGamePlayYsActivity
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/** 请求当前用户的游玩时间 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.fetchPlayTime(activity: PhoneOfficialGamePlayYsActivity): QualeRioPlayTimeRes {
    val path = activity.envHost + "instance/get-user-time"
    // Adding a new SupervisorJob makes this async child independent of the calling scope's job, so
    // a failure reaches the caller only through await.
    return NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        val request = RequestFactory.create(this)
        request.setPath(path)
        request.method = Method.POST
        RequestTagBinder.bind(this.coroutineContext, CoroutineExceptionHandler, request, null)
        request.addQuery("gameId", activity.gamePlayParams.gameId)
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<QualeRioPlayTimeRes>())
        val okRequest = request.buildRequest()
        val response = request.okHttpClient.newCall(okRequest).execute()
        try {
            response.request.converter()
                .onConvert<QualeRioPlayTimeRes>(typeOf<QualeRioPlayTimeRes>().javaType, response) as QualeRioPlayTimeRes
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }).await()
}
