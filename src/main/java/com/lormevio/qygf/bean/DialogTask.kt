/*
 * Holds a show callback and its priority; ad, sign and update use 0, 10 and 20.
 */
package com.lormevio.qygf.bean

data class DialogTask(
    /**
     * 展示回调
     */
    var onShowCallback: () -> Unit,
    val priority: Int
) {
    companion object {
        const val PRIORITY_AD = 0
        const val PRIORITY_SIGN = 10
        const val PRIORITY_UPDATE = 20
    }
}
