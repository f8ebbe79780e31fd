package app.output

/**
 * One destination for log lines (logcat, a file).
 */
interface LogPrinter {
    fun println(logLevel: Int, tag: String, msg: String)
}
