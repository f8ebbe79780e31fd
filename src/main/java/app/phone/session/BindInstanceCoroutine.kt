/*
 * Sends a POST to the server's instance/bind-instance endpoint on the IO dispatcher and suspends
 * until it completes, with the cloud instance number and the encoded useId as query parameters.
 * bind builds the URL from the activity's serverHost and wraps an async job in NetDeferred.
 * BindInstanceRequest prepares the BodyRequest (path, POST, tag binding, query block, global
 * interceptor, expected type), then runs it synchronously through OkHttp and converts the body.
 * BindInstanceQueryBuilder is the block that adds the queries, and bind discards the converted
 * list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.phone.session

import app.norrinia.RequestFactory
import app.norrinia.RequestTagBinder
import app.ui2.StringCodec
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.lormevio.qygf.ui.act.QualeRioPlayYsActivity
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

class BindInstanceCoroutine(
    private val activity: QualeRioPlayYsActivity,
) {
    suspend fun CoroutineScope.bind() {
        val url = "${activity.serverHost}instance/bind-instance"
        val builder = BindInstanceQueryBuilder(activity)

        NetDeferred(
            async(Dispatchers.IO + SupervisorJob()) {
                BindInstanceRequest(url, null, builder).await(this)
            },
        ).await()
    }

    class BindInstanceRequest(
        private val path: String,
        private val tag: Any?,
        private val block: ((BodyRequest) -> Unit)?,
    ) {
        suspend fun await(scope: CoroutineScope): MutableList<String>? {
            val request = scope.prepareRequest()
            return request.await()
        }

        private fun CoroutineScope.prepareRequest(): BodyRequest {
            val request: BodyRequest = RequestFactory.create(this)
            request.setPath(path)
            request.method = Method.POST
            RequestTagBinder.bind(
                coroutineContext,
                CoroutineExceptionHandler,
                request,
                tag,
            )
            // The caller's block runs after tag binding and before the global interceptor, so the
            // interceptor sees the queries it added.
            block?.invoke(request)
            NetConfig.requestInterceptor?.interceptor(request)
            val type = typeOf<MutableList<String>?>()
            request.okHttpRequest.setKType(type)
            return request
        }

        @OptIn(ExperimentalStdlibApi::class)
        private suspend fun BodyRequest.await(): MutableList<String>? {
            val request = buildRequest()
            val response = okHttpClient.newCall(request).execute()
            // Cancellation and NetException pass through unchanged; any other conversion failure
            // is wrapped in ConvertException carrying the response.
            try {
                @Suppress("UNCHECKED_CAST")
                return (response.request.converter().onConvert(typeOf<MutableList<String>?>().javaType, response)
                        as MutableList<String>?)
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(response = response, cause = e)
            }
        }
    }

    class BindInstanceQueryBuilder(
        private val activity: QualeRioPlayYsActivity,
    ) : (BodyRequest) -> Unit {
        override fun invoke(request: BodyRequest) {
            request.addQuery(
                "instanceId",
                activity.cloudAppSdk?.getInstanceNo(),
            )
            // useId is encoded with StringCodec before sending; a null token or useId passes null
            // as the value.
            request.addQuery(
                "useId",
                activity.token?.useId?.let { StringCodec.encode(it) },
            )

        }

    }

}
