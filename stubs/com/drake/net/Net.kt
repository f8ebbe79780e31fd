// Small replacement for the drake Net library (com.drake.net), written from this project's callers.
package com.drake.net

import android.util.Log
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method

object Net {
    /** A POST request on [path] (relative to NetConfig.host), to be built and run by the caller. */
    fun post(path: String): BodyRequest {
        val request = BodyRequest()
        request.setPath(path)
        request.method = Method.POST
        return request
    }

    /** Logs [message] (a Throwable with its stack trace) when NetConfig.debug is on. */
    fun debug(message: Any?) {
        if (!NetConfig.debug) return
        Log.d("NET_LOG", if (message is Throwable) Log.getStackTraceString(message) else message.toString())
    }
}
