/*
 * Collects flag bits through chained setFlag calls and acts on them only when apply runs; nothing
 * touches the window before then.
 */
package statusbar

import android.app.Activity
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Collects WindowFlags for an activity's window and applies them at once:
 * `WindowHelper.create(activity).setFlag(WindowFlags.FLAG_HIDE_STATUS_BAR).apply()`.
 */
class WindowHelper private constructor(private val activity: Activity) {
    private var flags = 0

    companion object {
        fun create(activity: Activity): WindowHelper = WindowHelper(activity)
    }

    fun setFlag(flag: Int): WindowHelper {
        // OR keeps earlier bits, so setting the same flag twice changes nothing.
        flags = flags or flag
        return this
    }

    fun apply() {
        val window = activity.window
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // Set on every apply, even with no flags: system bars swiped into view show briefly and
        // then hide again.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        if (flags and WindowFlags.FLAG_HIDE_STATUS_BAR != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            controller.hide(WindowInsetsCompat.Type.statusBars())
        }
    }
}
