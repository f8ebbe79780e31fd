/*
 * Configures the dialog's device list, binding each PhoneInstance row from the dialog's current
 * menuState. A row shows the name with its id, a VIP badge, its selected and enabled state, and a
 * coloured status label. Clicking a row dismisses the dialog and passes the device to the host.
 * The click check reads the menu state from the host, not the cached dialog.menuState.
 */
package app.mirito

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui2.setClickNoRepeat
import app.ui2.showVipBadge
import com.drake.brv.BindingAdapter
import com.lormevio.qygf.R
import com.lormevio.qygf.bean.res.PhoneInstance
import com.lormevio.qygf.databinding.ItemNorriNiaProPhoneBinding

/**
 * NorriNiaMenuDialog - 设备列表的初始化
 *
 * 当前设备选中显示；点击其它可用设备时关闭对话框并通知宿主切换。
 */
internal class PhoneListSetup(
    private val dialog: NorriNiaMenuDialog
) : Function2<BindingAdapter, RecyclerView, Unit> {
    override fun invoke(setup: BindingAdapter, recyclerView: RecyclerView) {
        setup.addType<PhoneInstance>(R.layout.item_phone_play_pro_phone)
        setup.onBind {
            val item = getModel<PhoneInstance>()
            val binding = getBinding<ItemNorriNiaProPhoneBinding>()
            val state = dialog.menuState
            binding.tvName.text = "${item.userInstanceName}(${item.id})"
            binding.ivIcon.showVipBadge(item)
            binding.root.setBackgroundResource(R.drawable.selector_phone_play_pro_phone_land_select_bg)
            // A row is selected when its instance code equals the state's, and that state drives
            // the background selector set above.
            binding.root.isSelected = item.instanceCode == state.instanceCode
            binding.root.isEnabled = !item.isDisable
            binding.tvStatus.text = when {
                item.isDisable -> item.statusTxt
                // A disabled device shows its own status text. Under group control, the current
                // device reads 操作中 and the others read 同步中 or 暂停中, depending on groupSyncing.
                // Otherwise the row reads 运行中.
                state.groupControl -> if (binding.root.isSelected) "操作中" else if (state.groupSyncing) "同步中" else "暂停中"
                else -> "运行中"
            }
            // Grey for disabled rows and green otherwise; the same colour is used for the text and
            // to tint vStatus.
            val statusColor = ContextCompat.getColor(
                binding.root.context,
                if (item.isDisable) R.color.color_616161 else R.color.color_00e262
            )
            binding.tvStatus.setTextColor(statusColor)
            binding.vStatus.backgroundTintList = ColorStateList.valueOf(statusColor)
            binding.root.setClickNoRepeat(500L) {
                // Clicks on a disabled row or on the host's current device do nothing, and the
                // dialog stays open.
                if (item.isDisable || item.instanceCode == dialog.host.getMenuState().instanceCode) return@setClickNoRepeat
                dialog.dismiss()
                dialog.host.onPhoneSelected(item)
            }
        }
    }
}
