package app.cleanup

import java.io.File

/**
 * Files not written for maxAgeMillis (7 days by default) are deleted.
 */
class DefaultCleanup(private val maxAgeMillis: Long = 7L * 24 * 60 * 60 * 1000) {
    fun shouldClean(file: File, now: Long): Boolean = now - file.lastModified() > maxAgeMillis
}
