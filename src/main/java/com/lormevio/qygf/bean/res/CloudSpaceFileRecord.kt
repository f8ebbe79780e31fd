/*
 * Holds one cloud-space file entry decoded by kotlinx.serialization from snake_case JSON keys,
 * plus three mutable local fields without @SerialName that carry an install status, a task id and
 * a selection flag.
 */
package com.lormevio.qygf.bean.res

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode to empty strings, zero or
 * false instead of failing.
 */
@Serializable
data class CloudSpaceFileRecord(
    @SerialName("create_time")
    val createTime: String = "",
    @SerialName("customer_id")
    val customerId: String = "",
    @SerialName("file_image")
    val fileImage: String = "",
    @SerialName("file_md5")
    val fileMd5: String = "",
    @SerialName("file_name")
    val fileName: String = "",
    @SerialName("file_path")
    val filePath: String = "",
    @SerialName("file_size")
    val fileSize: String = "",
    @SerialName("file_type")
    val fileType: String = "",
    @SerialName("file_version")
    val fileVersion: String = "",
    @SerialName("file_package_name")
    val filePackageName: String = "",
    @SerialName("id")
    val id: String = "",
    @SerialName("remake")
    val remake: String = "",
    @SerialName("status")
    val status: String = "",
    var fileInstallStatus: Int = 0,
    var taskId: String = "",
    var isChecked: Boolean = false
) {
    fun isAppFile(): Boolean {
        // Only the exact string "1" counts as an app file; any other fileType value returns false.
        return this.fileType == "1"
    }
}
