/*
 * Opens a popup of the menu state's resolutions with the current one checked. Picking one updates
 * the label, stores its id in the dialog state and tells the host.
 */
package app.mirito

import android.view.View
import com.lormevio.qygf.bean.MenuTxtCheckBean
import com.lormevio.qygf.databinding.DialogNorriNiaMenuBinding

/**
 * NorriNiaMenuDialog - 清晰度选择
 *
 * 弹出清晰度列表，选中后显示新的清晰度并通知宿主。
 */
internal class PhoneResolutionClick(
    private val dialog: NorriNiaMenuDialog,
    private val binding: DialogNorriNiaMenuBinding
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val state = dialog.menuState
        val items = state.resolutions.map { item ->
            MenuTxtCheckBean(item.text, item.id, item.id == state.resolutionId)
        }
        dialog.showListPopup(binding.clPhoneResolution, items) { selected ->
            binding.tvResolution.text = selected.text
            // The state is read again inside the callback, so only resolutionId changes and other
            // fields keep their latest values.
            dialog.menuState = dialog.menuState.copy(resolutionId = selected.id)
            dialog.host.onResolutionSelected(selected.id)
        }
    }
}
