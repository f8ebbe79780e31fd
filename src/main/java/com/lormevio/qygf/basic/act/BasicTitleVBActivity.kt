package com.lormevio.qygf.basic.act

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.ui2.setClickNoRepeat
import app.ui2.showView
import com.lormevio.qygf.R

/**
 * A [BasicVBActivity] under a title bar (activity_basic_title): a back button, the title and an
 * optional right icon. The binding's root goes into flContent.
 */
abstract class BasicTitleVBActivity<out VB : ViewBinding> : BasicVBActivity<VB>() {

    override fun initDataBind(): View? {
        val content = super.initDataBind()
        val frame = layoutInflater.inflate(R.layout.activity_basic_title, null)
        frame.findViewById<FrameLayout>(R.id.flContent)?.addView(content)
        frame.findViewById<View>(R.id.ivBack)?.setClickNoRepeat(500L) { onBackPressed() }
        return frame
    }

    fun title(text: String) {
        findViewById<TextView>(R.id.tvTitle)?.text = text
    }

    /** Shows [iconRes] at the right end of the title bar; a tap runs [onClick]. */
    fun rightIcon(iconRes: Int, onClick: () -> Unit) {
        findViewById<TextView>(R.id.tvRight)?.apply {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0)
            showView()
            setClickNoRepeat(500L) { onClick() }
        }
    }
}
