/*
 * Names log files by the local calendar day of the timestamp and ignores the level, so writing
 * moves to a new file after midnight.
 */
package app.naming

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One file a day, e.g. "qcp_2024-05-01.log".
 */
class CustomFileNaming : FileNaming {
    override fun generateFileName(logLevel: Int, timestamp: Long): String {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(timestamp))
        return "qcp_$day.log"
    }
}
