// Small replacement for the drake Net library (com.drake.net), written from this project's callers:
// a request being put together (URL with query, headers, tags), then built and run on OkHttp.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.exception.URLParseException
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.lang.reflect.Type
import kotlin.coroutines.cancellation.CancellationException

abstract class BaseRequest {
    var httpUrl: HttpUrl.Builder = HttpUrl.Builder()
    open var method: Method = Method.GET
    var okHttpRequest: Request.Builder = Request.Builder()
    var okHttpClient: OkHttpClient = NetConfig.okHttpClient

    /** An absolute URL is used as is; anything else is appended to NetConfig.host. */
    fun setPath(path: String?) {
        val p = path.orEmpty()
        val url = if (p.startsWith("http://") || p.startsWith("https://")) p else NetConfig.host + p
        httpUrl = url.toHttpUrlOrNull()?.newBuilder() ?: throw URLParseException(url)
    }

    fun addQuery(name: String, value: Any?) {
        httpUrl.addQueryParameter(name, value?.toString())
    }

    /** The group the request belongs to (the calling scope's exception handler): taken, not kept. */
    fun setGroup(id: Any?) {
    }

    fun setTag(tag: Any?) {
        okHttpRequest.tag(tag)
    }

    protected abstract fun body(): RequestBody?

    fun buildRequest(): Request =
        okHttpRequest.method(method.name, body()).url(httpUrl.build()).build()

    /** Runs the request (blocking) and converts the response to [type] with the request's converter. */
    fun <R> execute(type: Type): R {
        val response = okHttpClient.newCall(buildRequest()).execute()
        try {
            @Suppress("UNCHECKED_CAST")
            return response.request.converter().onConvert<R>(type, response) as R
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }
}
