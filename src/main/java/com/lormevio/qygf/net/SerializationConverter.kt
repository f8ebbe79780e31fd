package com.lormevio.qygf.net

import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer
import okhttp3.Response
import java.lang.reflect.Type
import kotlin.reflect.KType

/**
 * Reads the backend's envelope `{"code": 0, "msg": "...", "data": ...}`.
 *
 * code equal to [success] gives `data` decoded to the requested type (the KType set on the request
 * with setKType, else the Java type); any other code throws ResponseException whose message is
 * `msg`, so catchResError shows the server's text. HTTP 4xx and 5xx throw RequestParamsException and
 * ServerResponseException. A body that is not an envelope is decoded whole.
 */
class SerializationConverter(
    val success: String = "0",
    val code: String = "code",
    val message: String = "msg",
    val data: String = "data",
) : NetConverter {

    companion object {
        /** Lenient decoding: unknown keys are skipped, a null or unknown value falls back to the default. */
        val jsonDecoder = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
            isLenient = true
        }
    }

    override fun <R> onConvert(succeed: Type, response: Response): R? {
        val httpCode = response.code
        when {
            httpCode in 400..499 -> throw RequestParamsException(response, httpCode.toString())
            httpCode >= 500 -> throw ServerResponseException(response, httpCode.toString())
            httpCode !in 200..299 -> throw ConvertException(response, "HTTP $httpCode")
        }
        val body = response.body?.string() ?: return null
        val kType = response.request.tag(KType::class.java)
        val envelope = try {
            jsonDecoder.parseToJsonElement(body) as? JsonObject
        } catch (e: SerializationException) {
            null
        }
        if (envelope == null || !envelope.containsKey(code)) {
            @Suppress("UNCHECKED_CAST")
            if (succeed == String::class.java) return body as R
            return decode(jsonDecoder.parseToJsonElement(body), succeed, kType)
        }
        val srvCode = (envelope[code] as? JsonPrimitive)?.content
        if (srvCode != success) {
            val msg = (envelope[message] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
            throw ResponseException(response, msg ?: "请求失败[$srvCode]")
        }
        return decode(envelope[data] ?: JsonNull, succeed, kType)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <R> decode(element: JsonElement, succeed: Type, kType: KType?): R? {
        if (succeed == String::class.java) {
            return when (element) {
                is JsonNull -> null
                is JsonPrimitive -> element.content
                else -> element.toString()
            } as R?
        }
        val serializer: KSerializer<Any?> = if (kType != null) {
            jsonDecoder.serializersModule.serializer(kType)
        } else {
            jsonDecoder.serializersModule.serializer(succeed)
        } as KSerializer<Any?>
        return jsonDecoder.decodeFromJsonElement(serializer, element) as R?
    }
}
