package com.lormevio.qygf.bean.res

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The state of one sync task on a cloud phone: status 1 done, 2 failed, anything else running.
 */
@Serializable
data class UploadTaskResult(
    @SerialName("instance_id")
    val instanceId: String = "",
    val status: Int = 0,
    @SerialName("task_id")
    val taskId: String = "",
)
