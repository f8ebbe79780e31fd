package com.lormevio.qygf.bean.res

import kotlinx.serialization.Serializable

/**
 * A phone grade and the badge image shown for it.
 */
@Serializable
data class PhoneVipLevel(
    val gradeName: String = "",
    val gradeImage: String? = null,
)
