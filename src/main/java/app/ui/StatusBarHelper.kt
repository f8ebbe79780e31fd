package app.ui

import android.app.Activity
import android.graphics.Color
import android.view.Window
import androidx.core.view.WindowCompat

/**
 * Status bar look of the SDK's screens.
 */
object StatusBarHelper {
    /** A transparent status bar that the content draws under. */
    fun setup(activity: Activity) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
    }

    /** light = true: a light status bar, so its icons are drawn dark. */
    fun setLightMode(window: Window, light: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }
}
