package com.lormevio.qygf.bean.res

import kotlinx.serialization.Serializable

/**
 * A group of the user's phones: name, how many phones it holds, and the phones.
 */
@Serializable
data class PhoneGroupInfo(
    val groupId: Int = 0,
    val name: String = "",
    val num: Int = 0,
    val instanceList: MutableList<PhoneInstance> = ArrayList(),
)
