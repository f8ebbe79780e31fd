/*
 * Base state for one upload item. Transient fields hold callbacks and live OSS task handles, and
 * the serialized fields hold progress, identifiers, the linked instance and an UploadState code.
 * Derived properties turn these into progress and time text and sort the item by state. Subclasses
 * supply its identity and paths.
 */
package com.lormevio.qygf.bean.upload

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import app.ui.LogHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class UploadInfo {

    @Transient var uploadListener: OnUploadListener?=null // 上传回调

    @Transient var syncListener: OnSyncListener?=null // 同步回调

    @Transient var uploadTask:OSSAsyncTask<*>? = null // 上传任务

    @Transient var uploadResumeTask:ResumableUploadRequest? = null // 上传任务（断点）

    @Transient var uploadAttempt: Int = 0 // 当前上传url的次数

    @Transient var isFromLocal: Boolean = false // 是否来自本机

    var uploadProcess: Long = -1 // 上传进度 -> 上传量，转百分比用 /uploadTotalSize

    var uploadTotalSize: Long = -1  // 上传总量 -> 转百分比用 uploadProcess/uploadTotalSize

    var md5: String = "" // 文件md5

    var uploadId: String = "" // 上传id,单次上传

    var fileUrl: String = "" // 文件上传后的地址

    var fileType: String = "" // 上传文件类型

    var instanceCode: String = "" // 关联的实例code

    var instanceName: String = "" // 关联的实例名称

    var isAutoInstall: String = "" // 是否自动安装

    var supplierId: Int = 0

    var uploadTaskState: Int = UploadState.CONSTRAINED // 上传任务状态

    var uploadStartTime: Long = 0 // 上传开始时间,毫秒值

    var uploadSyncTime: Long = 0 // 上传完成时间,毫秒值

    var uploadPhoneTaskId:String = "" // 上传后返回的任务id

    @Volatile var uploadFailReason:String = "" // 上传失败的时候,错误原因

    var uploadRecordPresent:Int = 0 // 上传记录进度

    val uploadCompleteTimeStr: String get()=run {

        // A zero sync time means the upload has not finished, so there is no completion text.
        if (uploadSyncTime==0L){
            return ""
        }

        val date = if (uploadSyncTime == 0L){
                    Date()
                }else
                    Date(uploadSyncTime)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        String.format("完成时间: %s",format.format(date))
    }

    val uploadPresent get()= run {
        // A value of -1 in either counter means the size is still unknown, so progress shows 0.
        // Otherwise, for example, 512 of 2048 gives 25.
        if(uploadProcess==-1L ||uploadTotalSize==-1L){
            0
        }else{
            (uploadProcess / uploadTotalSize.toFloat() *100).toInt()
        }
    }

    val uploadPresentSizeStr get()= run {
        "${LogHelper.AppScanner.formatSize(uploadProcess)}/${LogHelper.AppScanner.formatSize(uploadTotalSize)}"
    }

    /**
     * Both halves use the total, for showing a finished transfer.
     */
    val uploadPresentFullSizeStr get()= run {
        val formatSize: String = LogHelper.AppScanner.formatSize(uploadTotalSize)
        "$formatSize/$formatSize"
    }

    val uploadPresentStr get()=run {
        "$uploadPresent%"
    }

    /**
     * True only when the item has no linked instance code or name.
     */
    val isForRecord get()= run {
        instanceCode.isEmpty() && instanceName.isEmpty()
    }

    val isNeedSync get() = uploadTaskState == UploadState.PARSING ||
            uploadTaskState == UploadState.COMPLETED

    /**
     * This is an explicit set, not a range. CONSTRAINED, both wifi-wait states, RESUMED_WAITING,
     * CANCELED and every state from SYNC_FAILED upward are left out.
     */
    val isPendingTransfer get()= uploadTaskState == UploadState.WAITING ||
            uploadTaskState == UploadState.PARSING ||
            uploadTaskState == UploadState.PREPARING ||
            uploadTaskState == UploadState.IN_PROGRESS ||
            uploadTaskState == UploadState.PAUSED ||
            uploadTaskState == UploadState.FAILED ||
            uploadTaskState == UploadState.COMPLETED ||
            uploadTaskState == UploadState.SYNCING

    /**
     * This relies on numeric order. Everything up to 86, including CANCELED (70), counts;
     * SYNC_FAILED (87) and above do not.
     */
    val isSyncNotComplete get()= uploadTaskState <= UploadState.SYNCING

    /**
     * Covers codes 10 through 60, so paused, wifi-wait and failed items count as uploading, while
     * CANCELED (70) does not.
     */
    val isUploading get() = uploadTaskState <= UploadState.FAILED

    /**
     * AppInfo maps these to package name, a composed remote file name, apkName and apkPath.
     */
    abstract fun getKey(): String

    abstract fun getUploadFileName(): String

    abstract fun getUploadRecordName(): String

    abstract fun getFilePath():String

    companion object{
        /**
         * These values are assigned to fileType by subclasses, as AppInfo does in its init block.
         */
        const val FILE_TYPE_APK = "FILE_TYPE_APK"
        const val FILE_TYPE_IMAGE = "FILE_TYPE_IMAGE"
    }

}
