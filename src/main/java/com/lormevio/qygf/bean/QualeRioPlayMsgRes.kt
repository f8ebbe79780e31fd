/*
 * Serializable record for the app_code and play_time keys, each defaulting when absent.
 */
package com.lormevio.qygf.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QualeRioPlayMsgRes(
    @SerialName("app_code")
    val appId: String="",
    @SerialName("play_time")
    var playTime: Long = 0,
)
