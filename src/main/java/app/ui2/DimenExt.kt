package app.ui2

import com.lormevio.qygf.basic.BasicApp

/** dp to px at the screen's density, rounded. */
fun dp2px(dp: Int): Int = (dp * BasicApp.context.resources.displayMetrics.density + 0.5f).toInt()
