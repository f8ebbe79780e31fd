package com.lormevio.qygf.bean

import kotlinx.serialization.Serializable

/**
 * Temporary object-storage credentials (STS) for uploads.
 */
@Serializable
data class OssCredentialInfo(
    val accessKeyId: String = "",
    val accessKeySecret: String = "",
    val securityToken: String = "",
    val expiration: String = "",
)
