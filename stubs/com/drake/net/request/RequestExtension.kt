// Small replacement for the drake Net library (com.drake.net), written from this project's callers:
// the result type and converter travel on the OkHttp request.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import okhttp3.Request
import kotlin.reflect.KType

/** Records the type the response is converted to. */
fun Request.Builder.setKType(type: KType): Request.Builder = tag(KType::class.java, type)

/** The converter for this request's response. */
fun Request.converter(): NetConverter = NetConfig.converter
