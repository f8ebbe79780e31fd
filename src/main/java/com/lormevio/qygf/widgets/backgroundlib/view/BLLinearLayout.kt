package com.lormevio.qygf.widgets.backgroundlib.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * LinearLayout of the background library. Its backgrounds come from the layout's own
 * android:background here, so it lays out as a plain LinearLayout.
 */
class BLLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
