package com.lormevio.qygf.bean.res

import kotlinx.serialization.Serializable

/**
 * The keys a cloud-phone stream starts with.
 */
@Serializable
data class ServiceToken(
    val accessKey: String = "",
    val accessSecretKey: String = "",
)
