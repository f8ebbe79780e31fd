package app.platform

import app.output.LogPrinter
import app.output.LogcatPrinter

/**
 * The printers used when no file logging is asked for: logcat only.
 */
class PlatformDefaults private constructor() {
    companion object {
        val instance = PlatformDefaults()
    }

    fun defaultPrinters(): Array<LogPrinter> = arrayOf(LogcatPrinter())
}
