package com.lormevio.qygf.bean

/**
 * A stream resolution choice: id as stored in the settings, text as shown, size in pixels and
 * bit rate.
 */
data class PhoneResolution(
    val id: String,
    val text: String,
    val width: Int,
    val height: Int,
    val bitRate: Int
)
