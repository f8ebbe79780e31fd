/*
 * Two callbacks, one for each outcome of a cloud-phone sync.
 */
package com.lormevio.qygf.bean.upload

/**
 * 同步到云手机的结果回调
 */
interface OnSyncListener {
    fun onSyncFail()

    fun onSyncSuccess()
}
