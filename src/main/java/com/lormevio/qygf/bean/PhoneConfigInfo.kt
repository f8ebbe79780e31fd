/*
 * Mutable cloud phone feature switches stored as integer flags, where the companion check treats
 * only 1 as on.
 */
package com.lormevio.qygf.bean

/**
 * 云手机功能状态
 */
data class PhoneConfigInfo(
    /**
     * 声音开关,1-开,0-关
     */
    var soundStatus: Int = 1,

    /**
     * 麦克风开关,1-开,0-关
     */
    var micStatus: Int = 1,

    /**
     * 摄像头开关,1-开,0-关
     */
    var cameraStatus: Int = 1,

    /**
     * 键盘输入开关,1-开,0-关
     */
    var inputKeyboardStatus: Int = 0,
) {
    companion object {
        fun isStatusOn(status: Int): Boolean {
            // Any other value, such as 0 or an unexpected 2, counts as off.
            return status == 1;
        }
    }
}
