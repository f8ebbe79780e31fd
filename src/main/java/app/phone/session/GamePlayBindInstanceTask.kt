/*
 * Sends a POST that binds the activity's SDK instance number and the token's useId to the
 * bind-instance endpoint. It runs the call on the IO dispatcher inside an async block and suspends
 * until the response has been converted. The converted list is discarded, so bind either returns
 * normally or throws.
 */
package app.phone.session

import app.norrinia.RequestFactory
import app.norrinia.RequestTagBinder
import app.ui2.nullToEmpty
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.lormevio.qygf.ui.act.PhoneOfficialGamePlayYsActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class GamePlayBindInstanceTask(private val activity: PhoneOfficialGamePlayYsActivity) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun bind(scope: CoroutineScope) {
        val path = activity.envHost + "instance/bind-instance"
        val block: BodyRequest.() -> Unit = {
            addQuery("instanceId", activity.sdk?.instanceNo)
            addQuery("useId", activity.ysToken?.useId?.let { it.nullToEmpty() })
        }
        // await rethrows any exception from the block, so callers of bind see network,
        // cancellation and conversion failures.
        NetDeferred(scope.async(Dispatchers.IO + SupervisorJob()) {
            val request = RequestFactory.create(this)
            request.setPath(path)
            request.method = Method.POST
            // Groups the request by the scope's exception handler and sets its tag
            RequestTagBinder.bind(coroutineContext, CoroutineExceptionHandler.Key, request, null)
            request.block()
            // The interceptor runs after block has added both queries, so it sees the complete
            // request.
            NetConfig.requestInterceptor?.interceptor(request)
            request.okHttpRequest.setKType(typeOf<MutableList<String>?>())
            val response = request.okHttpClient.newCall(request.buildRequest()).execute()
            // Cancellation and NetException pass through unchanged, while any other converter
            // failure is wrapped in a ConvertException that carries the response.
            try {
                response.request.converter().onConvert<MutableList<String>>(typeOf<MutableList<String>?>().javaType, response)
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(response, cause = e)
            }
        }).await()
    }
}
