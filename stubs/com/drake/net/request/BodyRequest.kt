// Small replacement for the drake Net library (com.drake.net), written from this project's callers:
// a request with a body (an empty form, or JSON).
package com.drake.net.request

import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class BodyRequest : BaseRequest() {
    override var method: Method = Method.POST
    private val form = FormBody.Builder()
    private var json: String? = null

    /** The body becomes [body] as JSON (in place of the empty form). */
    fun json(body: Map<*, *>?) {
        json = Gson().toJson(body)
    }

    override fun body(): RequestBody? = when {
        method == Method.GET -> null
        json != null -> json!!.toRequestBody("application/json; charset=utf-8".toMediaType())
        else -> form.build()
    }
}
