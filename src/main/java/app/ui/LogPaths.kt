package app.ui

import android.content.Context
import java.io.File

object LogPaths {
    /** The SDK's log files live in "qcp_log" under the app's files dir. */
    fun logFolder(context: Context): String = File(context.filesDir, "qcp_log").absolutePath
}
