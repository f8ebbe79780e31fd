package com.lormevio.qygf.bean.res

import kotlinx.serialization.Serializable

/**
 * Answer of instance/get-instance-task-status: finished or running tasks, and the task ids that
 * failed.
 */
@Serializable
data class UploadTaskResultRes(
    val successList: MutableList<UploadTaskResult> = ArrayList(),
    val failList: MutableList<String> = ArrayList(),
)
