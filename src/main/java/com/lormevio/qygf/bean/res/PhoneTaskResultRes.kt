/*
 * Wraps PhoneTaskResult entries under successList, which decodes to an empty mutable list when the
 * key is missing.
 */
package com.lormevio.qygf.bean.res

import kotlinx.serialization.Serializable

@Serializable
data class PhoneTaskResultRes(
    var successList: MutableList<PhoneTaskResult> = ArrayList()
)
