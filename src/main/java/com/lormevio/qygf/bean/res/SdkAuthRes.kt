package com.lormevio.qygf.bean.res

import kotlinx.serialization.Serializable

/**
 * Answer of user/sync-user-info: customerCode becomes the SDK user token.
 */
@Serializable
data class SdkAuthRes(
    val customerCode: String = "",
)
