/*
 * Serializable set of integer stream metrics; any field missing from decoded input becomes zero.
 */
package com.lormevio.qygf.bean

import kotlinx.serialization.Serializable

@Serializable
data class NorriNiaInfoRf(
    val decodeTime: Int = 0,
    val delayTime: Int = 0,
    val downRate: Int = 0,
    val upRate: Int = 0,
    val videoFps: Int = 0
)
