/*
 * Serializable network stats: decoding fails without netDelay, while a missing packetLossRate
 * becomes 0.0.
 */
package com.lormevio.qygf.bean

import kotlinx.serialization.Serializable

@Serializable
data class NorriNiaInfoYs(
    val netDelay: Int,
    val packetLossRate: Double = 0.0
)
