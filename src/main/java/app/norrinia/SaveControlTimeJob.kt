/*
 * Reports the activity's instance code to the save-control-time endpoint as a POST query
 * parameter. saveControlTime builds the query block, hands it to postEmpty and awaits the
 * Deferred, throwing away the decoded list. Nothing here catches errors, so network, decoding and
 * cancellation exceptions reach the caller of saveControlTime.
 */
package app.norrinia

import androidx.viewbinding.ViewBinding
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.lormevio.qygf.basic.act.BasicNorriNiaActivity
import com.lormevio.qygf.bean.EmptyBean
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal class SaveControlTimeJob(private val activity: BasicNorriNiaActivity<ViewBinding>) {
    suspend fun saveControlTime(scope: CoroutineScope) {
        // Runs inside postEmpty after the tag is bound and before the global interceptor, so the
        // interceptor already sees the instanceCode query.
        val block: BodyRequest.() -> Unit = {
            addQuery("instanceCode", activity.mInstanceCode)
        }
        // Only success or a thrown exception matters here; the returned MutableList<EmptyBean> is
        // never read.
        scope.postEmpty("instance/save-control-time", null, block).await()
    }

    // Runs the POST request on the IO dispatcher and converts the response into a list of empty beans
    @OptIn(ExperimentalStdlibApi::class)
    private fun CoroutineScope.postEmpty(
        path: String,
        tag: Any?,
        block: (BodyRequest.() -> Unit)?
    ): Deferred<MutableList<EmptyBean>> =
        NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
            val request = RequestFactory.create(this)
            request.setPath(path)
            request.method = Method.POST
            RequestTagBinder.bind(this.coroutineContext, CoroutineExceptionHandler.Key, request, tag)
            block?.invoke(request)
            NetConfig.requestInterceptor?.interceptor(request)
            request.okHttpRequest.setKType(typeOf<MutableList<EmptyBean>>())
            val okHttpRequest = request.buildRequest()
            // A failure of this blocking call happens before the try, so it is not wrapped in
            // ConvertException.
            val response = request.okHttpClient.newCall(okHttpRequest).execute()
            try {
                response.request.converter()
                    .onConvert<Any>(typeOf<MutableList<EmptyBean>>().javaType, response) as MutableList<EmptyBean>
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                // Decoding errors are wrapped together with the response, while NetException and
                // cancellation pass through unchanged.
                throw ConvertException(response, cause = e)
            }
        })
}
