// Small replacement for the drake Net library (com.drake.net), written from this project's callers:
// a request with a body (form fields, or JSON).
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

    /** A form field of the body. */
    fun param(name: String, value: Any?) {
        if (value != null) form.add(name, value.toString())
    }

    /** The body becomes [body] as JSON (this replaces form fields). */
    fun json(body: Map<*, *>?) {
        json = Gson().toJson(body)
    }

    override fun body(): RequestBody? = when {
        method == Method.GET -> null
        json != null -> json!!.toRequestBody("application/json; charset=utf-8".toMediaType())
        else -> form.build()
    }
}
