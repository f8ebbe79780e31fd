package com.lormevio.qygf.bean

/**
 * A text entry of a pick list (resolution, group); isChecked marks the current one.
 */
data class MenuTxtCheckBean(
    var text: String,
    var id: String,
    var isChecked: Boolean = false
)
