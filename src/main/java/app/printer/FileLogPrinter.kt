/*
 * Writes each log line to a file under one folder. The naming picks the file from level and time,
 * and the optional rotation may move an oversized file aside. The formatter then builds the
 * appended text. When the name differs from the last one used, the optional cleanup deletes other
 * stale files. println is synchronized, so lines written through one instance do not interleave.
 */
package app.printer

import app.cleanup.DefaultCleanup
import app.format.LogFormatter
import app.naming.DefaultFileNaming
import app.naming.FileNaming
import app.output.LogPrinter
import app.rotation.RotationPolicy
import java.io.File
import java.io.FileWriter

/**
 * Appends formatted lines to files under folder, one file per name the naming gives. Old files are
 * cleaned up whenever a new file is started.
 */
class FileLogPrinter(builder: Builder) : LogPrinter {

    class Builder(val folder: String) {
        var fileNaming: FileNaming? = null
        var formatter: LogFormatter? = null
        var rotation: RotationPolicy? = null
        var cleanup: DefaultCleanup? = null
    }

    private val folder = File(builder.folder)
    private val fileNaming: FileNaming = builder.fileNaming ?: DefaultFileNaming()
    private val formatter: LogFormatter = builder.formatter ?: LogFormatter()
    private val rotation: RotationPolicy? = builder.rotation
    private val cleanup: DefaultCleanup? = builder.cleanup
    private var currentName: String? = null

    @Synchronized
    override fun println(logLevel: Int, tag: String, msg: String) {
        val now = System.currentTimeMillis()
        if (!folder.exists()) folder.mkdirs()
        val name = fileNaming.generateFileName(logLevel, now)
        // currentName starts null, so the first line always runs a cleanup pass; the file about to
        // be written is excluded from deletion.
        if (name != currentName) {
            currentName = name
            cleanup?.let { rule ->
                folder.listFiles()?.filter { it.isFile && it.name != name && rule.shouldClean(it, now) }
                    ?.forEach { it.delete() }
            }
        }
        val file = File(folder, name)
        // Runs before the file is opened, so a file that reached the backup size becomes .bak and
        // this line starts a fresh file.
        rotation?.rotateIfNeeded(file)
        // Opens in append mode for each line, and use closes the writer even when a write throws.
        FileWriter(file, true).use {
            it.write(formatter.format(now, logLevel, tag, msg))
            it.write("\n")
        }
    }
}
