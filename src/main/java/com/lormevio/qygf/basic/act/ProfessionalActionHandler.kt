/*
 * Acts as a function object that turns play-menu MenuAction values into calls on the activity.
 * Dialog actions check that the fragment manager has not saved its state and that no fragment with
 * the same tag exists, so a repeated tap while a dialog is open does nothing. Volume actions go to
 * playAction. The remaining actions pass MenuCheckBean ids to performMenuAction.
 */
package com.lormevio.qygf.basic.act

import app.mirito.NorriNiaProPhoneListDialog
import app.mirito.ResolutionDialog
import com.lormevio.qygf.bean.MenuCheckBean
import ui.dialog.PlayMenuPanel.MenuAction

internal class ProfessionalActionHandler(private val activity: BasicNorriNiaActivity<*>) : (MenuAction) -> Unit {
    override fun invoke(action: MenuAction) {
        when (action) {
            MenuAction.PHONES -> {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val fm = activity.supportFragmentManager
                    // showNow adds the fragment synchronously, so the tag lookup finds it on the
                    // next tap; the isStateSaved check avoids showing a dialog after the state has
                    // been saved.
                    if (!fm.isStateSaved && fm.findFragmentByTag("phone_pro_phones") == null) {
                        activity.refreshGradeIcons()
                        NorriNiaProPhoneListDialog().showNow(fm, "phone_pro_phones")
                    }
                }
            }

            MenuAction.MORE -> activity.showMenu()

            // Unlike PHONES, this branch is guarded only by the fragment manager checks.
            MenuAction.RESOLUTION -> {
                val fm = activity.supportFragmentManager
                if (!fm.isStateSaved && fm.findFragmentByTag("phone_pro_resolution") == null) {
                    ResolutionDialog().showNow(fm, "phone_pro_resolution")
                }
            }

            MenuAction.DISABLE -> activity.performMenuAction(MenuCheckBean.PHONE_MENU_PROFESSIONAL)
            MenuAction.VOLUME_UP -> activity.playAction.onVolumeUp()
            MenuAction.VOLUME_DOWN -> activity.playAction.onVolumeDown()
            MenuAction.UPLOAD -> activity.performMenuAction(MenuCheckBean.PHONE_MENU_FILE)
            MenuAction.CLIPBOARD -> activity.performMenuAction(MenuCheckBean.PHONE_MENU_CLIP)
            MenuAction.RESTART -> activity.performMenuAction(MenuCheckBean.PHONE_MENU_RESTART)
            MenuAction.QUIT -> activity.performMenuAction(MenuCheckBean.PHONE_MENU_QUIT)
        }
    }
}
