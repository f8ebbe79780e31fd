// Small replacement for the drake Net library (com.drake.net), written from this project's callers:
// turns an OkHttp response into the requested type.
package com.drake.net.convert

import com.drake.net.exception.ConvertException
import okhttp3.Response
import java.lang.reflect.Type

interface NetConverter {
    fun <R> onConvert(succeed: Type, response: Response): R?

    companion object {
        /** Used until NetConfig is given a converter: only String results. */
        val DEFAULT = object : NetConverter {
            override fun <R> onConvert(succeed: Type, response: Response): R? {
                @Suppress("UNCHECKED_CAST")
                if (succeed == String::class.java) return response.body?.string() as R
                throw ConvertException(response, "no converter for $succeed")
            }
        }
    }
}
