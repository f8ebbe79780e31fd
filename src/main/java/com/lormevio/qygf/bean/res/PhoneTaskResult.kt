/*
 * Serializable phone task outcome; JSON keys instance_id and task_id map to camelCase properties,
 * and each field takes its default when missing.
 */
package com.lormevio.qygf.bean.res

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhoneTaskResult(
    @SerialName("instance_id")
    val instanceId: String = "",
    val status: Int = 0,
    @SerialName("task_id")
    val taskId: String = "",
    val url: String = ""
)
