/*
 * Tells the host about a group sync, then re-reads its menu state so the group control and every
 * phone row rebind against the updated state; with no adapter set, the list refresh is skipped.
 */
package app.mirito

import android.view.View
import com.lormevio.qygf.bean.MenuCheckBean
import com.lormevio.qygf.databinding.DialogNorriNiaMenuBinding

/**
 * NorriNiaMenuDialog - 分组控制栏的点击
 *
 * 通知宿主后重新获取菜单状态，并刷新分组控制和设备列表。
 */
internal class PhoneGroupSyncClick(
    private val dialog: NorriNiaMenuDialog,
    private val binding: DialogNorriNiaMenuBinding
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        dialog.host.onMenuSelected(MenuCheckBean.PHONE_MENU_GROUP_SYNC)
        dialog.menuState = dialog.host.getMenuState()
        dialog.bindGroupControl(binding)
        binding.rvPhoneList.adapter?.notifyDataSetChanged()
    }
}
