package com.lormevio.qygf.bean.res

import kotlinx.serialization.Serializable

/**
 * Answer of instance/instance-upload: the tasks started, and the instance codes that failed.
 */
@Serializable
data class PhoneTaskListRes(
    val successList: MutableList<PhoneTaskResult> = ArrayList(),
    val failList: MutableList<String> = ArrayList(),
)
