/*
 * Opens a popup under the phone-group bar that lists each group as name(num), with the group
 * matching dialog.groupId checked.
 */
package app.mirito

import android.view.View
import com.lormevio.qygf.bean.MenuTxtCheckBean
import com.lormevio.qygf.databinding.DialogNorriNiaMenuBinding

/**
 * NorriNiaMenuDialog - 分组选择
 *
 * 弹出分组列表，选中后切换分组并显示加载状态。
 */
internal class PhoneGroupOpenClick(
    private val dialog: NorriNiaMenuDialog,
    private val binding: DialogNorriNiaMenuBinding
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val view = binding.clPhoneAll
        val items = dialog.getGroups().map { item ->
            MenuTxtCheckBean(
                "${item.name}(${item.num})",
                item.groupId.toString(),
                item.groupId == dialog.groupId
            )
        }
        dialog.showListPopup(view, items) { selected ->
            val selectedGroupId = selected.id.toInt()
            dialog.groupId = selectedGroupId
            binding.tvPhoneAll.text = selected.text
            binding.state.showLoading(refresh = true)
        }
    }
}
