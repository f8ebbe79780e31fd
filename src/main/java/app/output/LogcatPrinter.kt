package app.output

import android.util.Log

/**
 * Hands each line on to android.util.Log at its level.
 */
class LogcatPrinter : LogPrinter {
    override fun println(logLevel: Int, tag: String, msg: String) {
        Log.println(logLevel.coerceIn(Log.VERBOSE, Log.ASSERT), tag, msg)
    }
}
