/*
 * Holds a menu icon id, label text and optional View click callback.
 */
package com.lormevio.qygf.bean

import android.view.View

data class MenuBean(
    //图标id
    var icon: Int,
    //菜单文字
    var text: String,
    //点击事件回调
    var callBack: ((item: View) -> Unit)? = null
)
