package com.lormevio.qygf.bean

import kotlinx.serialization.Serializable

/**
 * Temporary object-storage credentials (STS) for uploads, and the storage endpoint they are for.
 */
@Serializable
data class OssCredentialInfo(
    val accessKeyId: String = "",
    val accessKeySecret: String = "",
    val securityToken: String = "",
    val expiration: String = "",
    val endpoint: String = "",
)
