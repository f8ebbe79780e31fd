/*
 * Serializable key pair and user id: absent fields decode to empty strings, and useId goes through
 * AnyToStringSerializer.
 */
package com.lormevio.qygf.bean

import com.lormevio.qygf.net.AnyToStringSerializer
import kotlinx.serialization.Serializable

@Serializable
data class QualeRioPlayYsToken(
    val accessKey: String = "",
    var accessSecretKey: String = "",
    @Serializable(with = AnyToStringSerializer::class)
    var useId: String? = ""
)
