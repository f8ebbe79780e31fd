package app.logging

import app.output.LogPrinter
import app.platform.PlatformDefaults

/**
 * The SDK's log facade: every line goes to each printer given to init (logcat until then).
 */
object AppLog {
    @Volatile
    private var config: LogConfig = LogConfig.Builder().build()

    @Volatile
    private var printers: Array<LogPrinter> = PlatformDefaults.instance.defaultPrinters()

    fun init(config: LogConfig, printers: Array<LogPrinter>) {
        this.config = config
        this.printers = printers
    }

    fun println(logLevel: Int, msg: String) {
        val current = config
        if (logLevel < current.logLevel) return
        for (printer in printers) {
            try {
                printer.println(logLevel, current.tag, msg)
            } catch (e: Exception) {
                // A failing printer must not break the caller.
            }
        }
    }
}
