/*
 * Serializable holder for play_time, which is zero when absent.
 */
package com.lormevio.qygf.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QualeRioPlayTimeRes(
    @SerialName("play_time")
    val playTime: Int=0,
)
