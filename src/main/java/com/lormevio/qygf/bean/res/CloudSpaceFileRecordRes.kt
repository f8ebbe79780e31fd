package com.lormevio.qygf.bean.res

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 获取文件记录列表响应
@Serializable
data class CloudSpaceFileRecordRes (
    @SerialName("file_size")
    val totalSize: Long = 0, //总空间大小
    @SerialName("user_size")
    val usedSize: Long = 0, //用户使用空间大小
    @SerialName("remaining_Percentage")
    val percent: String = "",
    val list: MutableList<CloudSpaceFileRecord> = mutableListOf(), //文件记录列表
    val page: Int = 0, //当前页
    val count: String = "",
)
