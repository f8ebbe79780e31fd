package com.lormevio.qygf.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Answer of yunplay/yun-game-token: the token the game stream starts with and the play time left.
 */
@Serializable
data class QualeRioPlayTokenRes(
    val serverToken: String = "",
    @SerialName("play_time")
    val playTime: Int = 0,
)
