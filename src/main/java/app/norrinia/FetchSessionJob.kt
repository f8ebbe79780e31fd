/*
 * Loads the customer's instances with a POST request and resolves them into a group session for
 * the activity's instance code and controlled codes. It then stores the session, the current phone
 * and a mutable copy of the phone list on the activity before starting the play view. fetchSession
 * awaits the Deferred built by postInstances, which makes a blocking HTTP call on the IO
 * dispatcher and decodes the body into a list. Any failure other than cancellation shows a toast
 * and finishes the activity.
 */
package app.norrinia

import android.os.Bundle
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
import com.lormevio.qygf.bean.PhoneGroupSession
import com.lormevio.qygf.bean.res.PhoneInstance
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal class FetchSessionJob(private val activity: BasicNorriNiaActivity<ViewBinding>, private val savedInstanceState: Bundle?) {
    suspend fun fetchSession(scope: CoroutineScope) {
        try {
            val list = scope.postInstances("instance/customer-instance-data", null, null).await()
            val session = PhoneGroupSession.resolve(activity.mInstanceCode, activity.mConnectOptions.controlledCodes, list)
            activity.mGroupSession = session
            activity.mCurrentPhone = session.phone(activity.mInstanceCode)
            activity.mInstances = session.phones.toMutableList()
            // The request may finish after the user has left, so initPlayView is skipped once the
            // activity is finishing or destroyed.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.initPlayView()
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled coroutine is not reported as a failed check
            // and does not close the activity.
            throw e
        } catch (e: Exception) {
            // A null message falls back to a fixed text, so a toast always appears before finish.
            app.toast.ToastUtils.show(e.message ?: "群控设备校验失败")
            activity.finish()
        }
    }

    // Runs the POST request on the IO dispatcher and converts the response into a list of instances
    @OptIn(ExperimentalStdlibApi::class)
    private fun CoroutineScope.postInstances(
        path: String,
        tag: Any?,
        block: (BodyRequest.() -> Unit)?
    ): Deferred<MutableList<PhoneInstance>> =
        NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
            val request = RequestFactory.create(this)
            request.setPath(path)
            request.method = Method.POST
            RequestTagBinder.bind(this.coroutineContext, CoroutineExceptionHandler.Key, request, tag)
            block?.invoke(request)
            NetConfig.requestInterceptor?.interceptor(request)
            // Records the expected result type on the request so the converter can decode the body
            // into MutableList<PhoneInstance>.
            request.okHttpRequest.setKType(typeOf<MutableList<PhoneInstance>>())
            val okHttpRequest = request.buildRequest()
            // execute() blocks this IO thread, and a network error here is thrown before the try
            // below, so it is not wrapped in ConvertException.
            val response = request.okHttpClient.newCall(okHttpRequest).execute()
            try {
                response.request.converter()
                    .onConvert<Any>(typeOf<MutableList<PhoneInstance>>().javaType, response) as MutableList<PhoneInstance>
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                // Any other decoding error is wrapped together with the response, while
                // NetException and cancellation pass through unchanged.
                throw ConvertException(response, cause = e)
            }
        })
}
