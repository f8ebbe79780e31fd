/*
 * Describes a checkable device group by id, name and device count. groupNameWithNum joins name and
 * count, so a group named Work with 5 devices shows as Work(5).
 */
package com.lormevio.qygf.bean

data class MenuGroupCheckBean(
    //该分组下的设备数量
    var num: Int,
    //分组名
    var text: String,
    //分组id
    var id: String,
    //checked
    var isChecked: Boolean = false
) {
    /**
     * The all-devices name constant is display text, kept apart from the group id constants.
     */
    companion object {
        //全部设备分组名
        const val MENU_GROUP_NAME_ALL = "所有设备"
        //管理人员分组id
        const val MENU_CHECK_GROUP_MANAGER = "menu_check_group_manager"
        //待授权分组id
        const val MENU_CHECK_GROUP_AUTH = "menu_check_group_auth"
        //全部分组id
        const val MENU_CHECK_GROUP_ALL = ""
        //普通分组
        const val MENU_CHECK_GROUP_GROUP = "3"
    }

    /**
     * 设备分组名+设备数量 的组合字符串
     */
    val groupNameWithNum: String
        get() = "$text($num)"
}
