package app.style

import android.view.Gravity

/**
 * Where a toast sits: centred by default.
 */
open class DefaultToastStyle(
    val gravity: Int = Gravity.CENTER,
    val xOffset: Int = 0,
    val yOffset: Int = 0,
)
