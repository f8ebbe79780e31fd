/*
 * Turns one log record into a single text line: local date and time with milliseconds, a
 * one-letter level, then tag and message.
 */
package app.format

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A file line: "2024-05-01 12:00:00.123 I/tag: msg".
 */
class LogFormatter {
    fun format(timestamp: Long, logLevel: Int, tag: String, msg: String): String {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(timestamp))
        // Any level outside VERBOSE through ERROR, ASSERT included, is printed as "A".
        val level = when (logLevel) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            else -> "A"
        }
        return "$time $level/$tag: $msg"
    }
}
