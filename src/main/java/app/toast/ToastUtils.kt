package app.toast

import android.app.Application
import app.style.DefaultToastStyle

/**
 * The one toast facade of the SDK. show may be called from any thread; the strategy shows the text
 * on the main thread in the style set here.
 */
object ToastUtils {
    @JvmStatic
    var application: Application? = null

    @JvmStatic
    var strategy: DefaultToastStrategy? = null

    @JvmStatic
    var style: DefaultToastStyle? = null

    /** Null or empty text shows nothing. Before init the text is only logged. */
    @JvmStatic
    fun show(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        val current = strategy
        if (current == null) {
            app.ui.Logger.warn("toast before init: $text")
            return
        }
        current.show(text, style ?: DefaultToastStyle())
    }

    @JvmStatic
    fun showToast(text: CharSequence?) = show(text)
}

fun showToast(text: CharSequence?) = ToastUtils.show(text)
