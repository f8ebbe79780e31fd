// Small replacement for the drake Net library (com.drake.net), written from this project's callers:
// receives the errors of scopes that do not handle them (and those passed to handleError).
package com.drake.net.interfaces

import android.view.View
import com.drake.net.Net

interface NetErrorHandler {
    fun onError(e: Throwable) {
        Net.debug(e)
    }

    /** An error of a request bound to a state view. */
    fun onStateError(e: Throwable, view: View?) {
        onError(e)
    }
}
