package com.lormevio.qygf.basic

import android.content.Context

/**
 * Holds the application context handed to QcpOemSDK.init, for code that has no context of its own.
 */
object BasicApp {
    private var appContext: Context? = null

    /** Throws until setContext has run. */
    val context: Context
        get() = appContext ?: throw IllegalStateException("BasicApp context is not set; call QcpOemSDK.init() first")

    @JvmStatic
    fun setContext(context: Context) {
        appContext = context.applicationContext ?: context
    }
}
