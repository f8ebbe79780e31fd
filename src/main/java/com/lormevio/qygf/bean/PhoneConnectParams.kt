package com.lormevio.qygf.bean

/** 云机连接过程的参数与结果信息。 */
data class PhoneConnectParams(
    var errorCode: String = "",
    var errorMsg: String = "",
    var stepMsg: String = "",
    var serviceToken: String = "",
    var uid: String = "",
    var instanceNo: String = "",
    var sdkVersion: String = ""
)
