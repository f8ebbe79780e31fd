/*
 * Handles the network-line menu click: when dialog.menuState reports no available line nothing
 * happens, otherwise the dialog closes and the host is notified.
 */
package app.mirito

import android.view.View
import com.lormevio.qygf.bean.MenuCheckBean

/**
 * NorriNiaMenuDialog - 菜单项点击
 *
 * 线路可用时关闭对话框并通知宿主。
 */
internal class PhoneNetLineClick(
    private val dialog: NorriNiaMenuDialog
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        if (!dialog.menuState.netLineAvailable) {
            return
        }
        dialog.dismiss()
        dialog.host.onMenuSelected(MenuCheckBean.PHONE_MENU_NET_LINE)
    }
}
