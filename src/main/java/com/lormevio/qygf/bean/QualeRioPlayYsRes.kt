package com.lormevio.qygf.bean

import kotlinx.serialization.Serializable

/**
 * Answer of instance/get-server-token: the game stream token, null when none was given.
 */
@Serializable
data class QualeRioPlayYsRes(
    val msg: QualeRioPlayYsToken? = null,
)
