package app.naming

/**
 * Names the file a log line goes to.
 */
interface FileNaming {
    fun generateFileName(logLevel: Int, timestamp: Long): String
}
