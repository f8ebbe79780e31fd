package app.logging

import android.util.Log

/**
 * Lines below logLevel are dropped; tag is used for every line.
 */
class LogConfig private constructor(val logLevel: Int, val tag: String) {
    class Builder {
        var logLevel: Int = Log.VERBOSE
        var tag: String = "QcpOemSDK"

        fun build(): LogConfig = LogConfig(logLevel, tag)
    }
}
