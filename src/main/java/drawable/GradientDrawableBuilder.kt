/*
 * Builds a linear GradientDrawable from three colours in start, centre, end order and a settable
 * orientation. Each build call makes a new drawable from the fields' current values.
 */
package drawable

import android.graphics.drawable.GradientDrawable

/**
 * A top-to-bottom linear gradient through start, centre and end colours.
 */
class GradientDrawableBuilder {
    var startColorInt: Int = 0
    var centerColorInt: Int = 0
    var endColorInt: Int = 0
    var orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM

    fun build(): GradientDrawable =
        GradientDrawable(orientation, intArrayOf(startColorInt, centerColorInt, endColorInt)).apply {
            gradientType = GradientDrawable.LINEAR_GRADIENT
        }
}
