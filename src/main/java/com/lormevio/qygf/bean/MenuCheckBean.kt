/*
 * Describes a checkable menu entry with separate checked and unchecked icons. The checked icon
 * defaults to the unchecked one, so one icon serves both states unless a second is given.
 */
package com.lormevio.qygf.bean

data class MenuCheckBean(
    //菜单id
    var menuId: Int,
    //菜单文字
    var text: String,
    //unchecked状态图标
    var iconUnChecked: Int,
    //checked状态图标
    var iconChecked: Int = iconUnChecked,
    //checked
    var isChecked: Boolean = false
) {
    /**
     * Phone menu ids run from 0 to 11.
     */
    companion object {
        //菜单项需要与此处的id进行对应
        const val PHONE_MENU_SWITCH = 0
        const val PHONE_MENU_HOME = 1
        const val PHONE_MENU_NAV = 2
        const val PHONE_MENU_SOUND = 3
        const val PHONE_MENU_INPUT = 4
        const val PHONE_MENU_FILE = 5
        const val PHONE_MENU_CLIP = 6
        const val PHONE_MENU_RESTART = 7
        const val PHONE_MENU_QUIT = 8
        const val PHONE_MENU_PROFESSIONAL = 9
        const val PHONE_MENU_NET_LINE = 10
        const val PHONE_MENU_GROUP_SYNC = 11
    }
}
