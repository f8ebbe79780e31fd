package app.ui

import android.app.Application

/**
 * The application handed to the SDK at init.
 */
object AppContext {
    lateinit var application: Application
        private set

    fun init(application: Application) {
        this.application = application
    }
}
