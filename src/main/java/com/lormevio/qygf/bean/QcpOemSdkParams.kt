package com.lormevio.qygf.bean

import kotlinx.serialization.Serializable

/**
 * The credentials the host app syncs, saved as JSON; sdkUserToken is filled in after the sync.
 */
@Serializable
data class QcpOemSdkParams(
    val appKey: String = "",
    val appSecret: String = "",
    val desKey: String = "",
    val userCode: String = "",
    var sdkUserToken: String = "",
)
