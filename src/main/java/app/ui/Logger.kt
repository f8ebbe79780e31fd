package app.ui

import android.util.Log
import app.logging.AppLog

/**
 * The SDK's logger. Debug lines (log, debug, d) are written only in debugMode; info, warn and error
 * always go to AppLog's printers.
 */
object Logger {
    @JvmStatic
    var debugMode: Boolean = false

    @JvmStatic
    fun log(msg: String?) = debug(msg)

    @JvmStatic
    fun debug(msg: String?) {
        if (debugMode) AppLog.println(Log.DEBUG, msg.toString())
    }

    @JvmStatic
    fun d(msg: String?) = debug(msg)

    @JvmStatic
    fun info(msg: String?) = AppLog.println(Log.INFO, msg.toString())

    @JvmStatic
    fun i(msg: String?) = info(msg)

    @JvmStatic
    fun logInfo(msg: String?) = info(msg)

    @JvmStatic
    fun warn(msg: String?) = AppLog.println(Log.WARN, msg.toString())

    @JvmStatic
    fun error(msg: String?) = AppLog.println(Log.ERROR, msg.toString())

    @JvmStatic
    fun e(msg: String?) = error(msg)

    @JvmStatic
    fun logError(msg: String?) = error(msg)
}
