/*
 * Tracks one cloud phone connection attempt and the details reported when it fails or times out.
 * Callers advance connectStep through the on-step methods, from token fetch to SDK init to frame
 * retrieval. onFailed and onTimeout then copy the current step's upload label and error text into
 * the shared connectParams object. reset returns the step and scene to their starting values but
 * leaves connectParams as it was.
 */
package com.lormevio.qygf.bean

data class PhoneConnectInfo(
    var instanceCode: String = "",

    //连接步骤
    var connectStep: Int = 1,
    //连接场景,
    var connectScene: String = CONNECT_SCENE_TIMEOUT,

    //连接参数
    var connectParams: PhoneConnectParams = PhoneConnectParams()
) {
    companion object {
        /**
         * 获取ServiceToken并进行连接
         */
        const val CONNECT_STEP_GET_TOKEN: Int = 1

        /**
         * SDK初始化
         */
        const val CONNECT_STEP_SDK_INIT: Int = 2

        /**
         * 获取云机画面
         */
        const val CONNECT_STEP_SDK_GET_FRAME: Int = 3

        /**
         * 连接步骤提示语
         */
        val connectStepMsgArray =
            arrayOf("正在连接...", "初始化中...", "获取云手机画面...")

        /**
         * 上报连接步骤
         */
        val connectStepUploadMsgArray =
            arrayOf("获取ServiceToken", "SDK初始化", "SDK获取画面")

        /**
         * 连接场景-超时
         */
        const val CONNECT_SCENE_TIMEOUT: String = "1"

        /**
         * 连接场景-错误
         */
        const val CONNECT_SCENE_ERROR: String = "2"
    }


    fun getConnectStepMsg(): String {
        // Steps are 1-based, so step 2 reads index 1; a connectStep outside 1..3 throws
        // ArrayIndexOutOfBoundsException.
        return connectStepMsgArray[connectStep - 1];
    }

    fun getConnectUploadStepMsg(): String {
        return connectStepUploadMsgArray[connectStep - 1];
    }

    fun reset() {
        connectScene = CONNECT_SCENE_TIMEOUT
        connectStep = CONNECT_STEP_GET_TOKEN
    }

    /**
     * SDK初始化
     */
    fun onSdkInit() {
        connectStep = CONNECT_STEP_SDK_INIT
    }

    /**
     * 连接失败
     */
    fun onFailed(errorCode: String, errorMsg: String) {
        connectScene = CONNECT_SCENE_ERROR
        connectParams.errorCode = errorCode
        connectParams.errorMsg = errorMsg

        // The label comes from the current step, so connectStep must already show where the
        // attempt stopped.
        connectParams.stepMsg = getConnectUploadStepMsg()
    }

    /**
     * SDK获取画面
     */
    fun onSdkGetFrame() {
        connectStep = CONNECT_STEP_SDK_GET_FRAME
    }

    /**
     * SDK连接超时
     */
    fun onTimeout() {
        connectScene = CONNECT_SCENE_TIMEOUT
        connectParams.stepMsg = getConnectUploadStepMsg()
        connectParams.errorMsg = "连接超时"
    }
}
