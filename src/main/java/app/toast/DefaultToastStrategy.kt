package app.toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.style.DefaultToastStyle

/**
 * Shows each text as a short system Toast on the main thread, on the foreground activity when
 * there is one, cancelling the one still on screen.
 */
class DefaultToastStrategy {
    var application: Application? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    private var current: Toast? = null

    fun show(text: CharSequence, style: DefaultToastStyle) {
        mainHandler.post {
            val context = ActivityTracker.getInstance().topActivity ?: application ?: return@post
            current?.cancel()
            val duration = if (text.length > 20) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            current = Toast.makeText(context, text, duration).apply {
                setGravity(style.gravity, style.xOffset, style.yOffset)
                show()
            }
        }
    }
}
