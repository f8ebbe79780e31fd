package app.backup

import java.io.File

/**
 * A log file is backed up once it reaches maxSize bytes (1 MB by default).
 */
class DefaultBackupRule(private val maxSize: Long = 1024L * 1024L) {
    fun shouldBackup(file: File): Boolean = file.length() >= maxSize
}
