package app.ui

import android.content.Context
import java.io.File
import java.util.Collections

/**
 * The SDK's folders under the app's files dir.
 */
object StorageDirs {
    private val registeredFiles: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    /** The SDK's own folder, created when missing. */
    fun appDir(context: Context): String {
        val dir = File(context.filesDir, "qcp_oem")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    /** Where upload records are kept, created when missing. */
    fun getRecordDir(context: Context): String {
        val dir = File(appDir(context), "upload_record")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    /** Remembers a file the SDK wrote that is still in use (e.g. an uploaded app icon). */
    fun registerFile(path: String) {
        registeredFiles.add(path)
    }
}
