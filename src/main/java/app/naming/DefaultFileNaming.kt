package app.naming

/**
 * Every line goes to one file.
 */
class DefaultFileNaming : FileNaming {
    override fun generateFileName(logLevel: Int, timestamp: Long): String = "log"
}
