/*
 * Shows a subclass's content view as a side panel whose placement follows the screen orientation.
 * onCreateView gives that view an orientation-dependent background colour. onStart runs once the
 * dialog window exists and sets its gravity and size. Landscape pins the panel to the end edge at
 * full height. Portrait pins it to the bottom at full width. The window background is transparent,
 * so only the content colour shows.
 */
package app.mirito

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * 播放页专业模式的侧边面板：横屏时贴右侧、宽 [preferredWidthDp]，深色底；竖屏时自底部弹出、占屏幕六成高，白色底。
 * 内容由子类的 [createContentView] 提供。
 */
abstract class BaseSideDialogFragment : DialogFragment() {

    /** 横屏时面板宽度（dp） */
    abstract val preferredWidthDp: Int

    abstract fun createContentView(inflater: LayoutInflater): View

    fun isLandscape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext()).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A tap outside the panel closes it.
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = createContentView(inflater)
        // The colour string is ARGB, so the landscape panel is a mostly opaque dark grey and the
        // portrait panel is plain white.
        view.setBackgroundColor(if (isLandscape()) Color.parseColor("#E6141414") else Color.WHITE)
        return view
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        val metrics = resources.displayMetrics
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (isLandscape()) {
            window.setGravity(Gravity.END)
            // Converts dp to pixels and truncates, e.g. 300 dp at density 2.0 gives a 600 px wide
            // panel.
            window.setLayout((preferredWidthDp * metrics.density).toInt(), WindowManager.LayoutParams.MATCH_PARENT)
        } else {
            window.setGravity(Gravity.BOTTOM)
            // For example, a screen 2000 px tall gives a 1200 px tall panel.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (metrics.heightPixels * 0.6f).toInt())
        }
    }
}
