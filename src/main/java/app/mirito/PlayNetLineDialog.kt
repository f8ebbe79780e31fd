/*
 * Shows a centred dialog listing playback lines from the host activity, which must implement
 * `PlayNetLineHost`. Each row labels the current line with a "当前" prefix. The switch button is
 * hidden on the current line and on disabled ones. A tap asks the host to switch, which closes the
 * dialog on success or shows a toast on refusal. `onStart` sizes the window to the smaller of
 * 320dp and the activity width minus 32dp.
 */
package app.mirito

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.toast.ToastUtils as ToastHelper
import app.ui2.setClickNoRepeat
import androidx.fragment.app.DialogFragment
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.lormevio.qygf.R
import com.lormevio.qygf.bean.NorriNiaNetLine
import com.lormevio.qygf.databinding.DialogNorriNiaNetLineBinding
import com.lormevio.qygf.databinding.ItemNorriNiaNetLineBinding

/**
 * 线路切换弹窗（页面驱动）。
 */
class PlayNetLineDialog : DialogFragment() {

    /**
     * The activity hosting this dialog must implement this, or the cast in `onViewCreated` throws.
     */
    interface PlayNetLineHost {
        fun getLines(): List<NorriNiaNetLine>
        /**
         * Returning true dismisses the dialog; false keeps it open with a toast.
         */
        fun switchLine(netLineCode: String): Boolean
    }

    /**
     * Non-null only between `onCreateView` and `onDestroyView`, which clears it.
     */
    private var binding: DialogNorriNiaNetLineBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext()).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogNorriNiaNetLineBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val host = requireActivity() as PlayNetLineHost
        // Models are assigned after the adapter is set up; when binding is null, the safe calls
        // skip both steps.
        binding?.rvLine?.linear()?.setup {
            addType<NorriNiaNetLine>(R.layout.item_phone_play_net_line)
            onBind {
                val item = getModel<NorriNiaNetLine>()
                val itemBinding = getBinding<ItemNorriNiaNetLineBinding>()
                itemBinding.tvLineName.text =
                    if (item.isCurrent) "当前" + item.label else item.label
                // INVISIBLE rather than GONE keeps the button's space, so rows stay the same size.
                itemBinding.tvSwitch.visibility = if (item.isCurrent || !item.enabled) View.INVISIBLE else View.VISIBLE
                itemBinding.tvSwitch.setClickNoRepeat(500L) {
                    if (host.switchLine(item.code)) {
                        dismiss()
                    } else {
                        ToastHelper.showToast("当前线路不可切换")
                    }
                }
            }
        }?.models = host.getLines()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // At density 3 on a 1080px-wide window: margin 96, maxWidth 984, 320dp = 960, so width
        // 960. If the decor view is not yet laid out (width 0), the clamp keeps the width at 1.
        val margin = (32 * resources.displayMetrics.density).toInt()
        val windowWidth = requireActivity().window.decorView.width
        val maxWidth = (windowWidth - margin).coerceAtLeast(1)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
            setLayout(
                minOf((320 * resources.displayMetrics.density).toInt(), maxWidth),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
