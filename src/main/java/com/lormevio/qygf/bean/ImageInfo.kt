/*
 * Describes a local image file for upload, returning its path from getFilePath and its file name
 * as the record name, key and upload name. newFromMedia copies path, name and size from a picker
 * LocalMedia, then fills in the instance fields, image file type and total size.
 */
package com.lormevio.qygf.bean

import com.luck.picture.lib.entity.LocalMedia
import com.lormevio.qygf.bean.upload.UploadInfo

data class ImageInfo(
    //文件路径
    val localFilePath: String = "",
    //文件名
    val fileName: String = "",
    //文件大小
    val size: Long = 0
) : UploadInfo() {

    companion object {
        fun newFromMedia(media: LocalMedia, instanceCode: String, instanceName: String) =
            ImageInfo(media.realPath, media.fileName, media.size).apply {
                this.instanceCode = instanceCode
                this.instanceName = instanceName
                this.fileType = "FILE_TYPE_IMAGE"
                this.uploadTotalSize = this.size
                // customData is parsed with toLong, so a non-numeric value throws
                // NumberFormatException.
                this.uploadStartTime = media.customData.toLong()
            }
    }

    override fun getFilePath(): String {
        return localFilePath
    }

    override fun getUploadRecordName(): String {
        return fileName
    }

    override fun getKey(): String {
        return fileName
    }

    override fun getUploadFileName(): String {
        return fileName
    }
}
