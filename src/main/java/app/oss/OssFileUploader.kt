/*
 * Runs one upload attempt for an UploadInfo. upload() checks that the attempt is still current,
 * uploads the app icon first for AppInfo, then asks OSS whether the object already exists. If it
 * does, the attempt succeeds at once; otherwise an asynchronous resumable upload starts. Progress,
 * success and failure are each posted to FileOssHelper.mainHandler and acted on only while
 * FileOssHelper.isCurrentAttempt still matches this attempt, so stale results just call
 * notifyOwner. The request and task are stored on info, and each exit path ends with
 * FileOssHelper.startUpload being called.
 */
package app.oss

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.toast.ToastUtils
import app.util.UploadFileStore
import app.ui.Logger
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.lormevio.qygf.basic.BasicApp
import com.lormevio.qygf.bean.upload.AppInfo
import com.lormevio.qygf.bean.upload.UploadInfo
import com.lormevio.qygf.bean.upload.UploadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.CancellationException

/**
 * 单个文件的上传任务：先判断文件是否已存在（秒传），否则用断点续传上传，
 * 结束时在 mainHandler 上通知 FileOssHelper。
 */
class OssFileUploader(
    private val info: UploadInfo,
    private val attempt: Int,
    private val lifecycleOwner: LifecycleOwner?,
    private val filePath: String,
) {

    /**
     * 执行上传准备；出错时标记失败，无论结果如何最后都会通知 FileOssHelper。
     */
    suspend fun upload() {
        try {
            // A stale attempt returns here, but the finally block still posts notifyOwner.
            if (!FileOssHelper.isCurrentAttempt(info, attempt)) return
            // A missing client throws, and the generic catch below turns that into a failed
            // upload.
            val ossClient = FileOssHelper.ossClient
                ?: throw IllegalStateException("上传服务尚未初始化")

            // The icon upload runs on the IO dispatcher before the main file, and any exception
            // from it fails the whole attempt.
            if (info is AppInfo) {
                withContext(Dispatchers.IO) {
                    FileOssHelper.uploadAppIconOss(info)
                }
            }
            checkExistsOrUpload(ossClient)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine actually stops instead of being recorded
            // as a failure.
            throw e
        } catch (e: Exception) {
            // Only the current attempt may mark failure, so a superseded attempt cannot overwrite
            // the state of a newer one.
            if (FileOssHelper.isCurrentAttempt(info, attempt)) {
                info.uploadFailReason = "准备上传失败，请重试"
                FileOssHelper.markFailed(info, null, null)
                FileOssHelper.startUpload(lifecycleOwner)
            }
        } finally {
            // This runs on every exit, including after uploadNew has only started the async task.
            // FileOssHelper.startUpload is therefore called once preparation returns, not when the
            // transfer completes.
            FileOssHelper.mainHandler.post {
                notifyOwner(lifecycleOwner)
            }
        }
    }

    private suspend fun checkExistsOrUpload(ossClient: OSSClient) {
        if (!FileOssHelper.isCurrentAttempt(info, attempt)) return

        Log.d("FileOssHelper", "uploadFileOss  thread = " + Thread.currentThread().name)
        info.uploadTaskState = UploadState.PREPARING
        // The key is appKey plus the upload file name, e.g. appKey "a" and name "b.apk" give
        // "a/b.apk".
        val objectKey = FileOssHelper.appKey + "/" + info.getUploadFileName()
        Logger.debug("FileOssHelper 开始判断文件是否已存在")
        try {
            val exist = withContext(Dispatchers.IO) {
                // This reads FileOssHelper.ossClient again rather than the parameter. If that is
                // null, exist is null, which counts as not existing.
                FileOssHelper.ossClient?.doesObjectExist("ppysj", objectKey)
            }
            if (exist == true) {
                Logger.debug("FileOssHelper 文件已存在")
                // The check is repeated because the network call may outlast this attempt.
                if (!FileOssHelper.isCurrentAttempt(info, attempt)) return
                FileOssHelper.onUploadSuccess(info, objectKey, lifecycleOwner)
                // isAtLeast(INITIALIZED) is true for every state except DESTROYED, and a null
                // owner shows no toast.
                if (lifecycleOwner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.INITIALIZED) == true) {
                    ToastUtils.show("秒传成功")
                }
                return
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Errors from the existence check are only logged, and the code falls through to a
            // normal upload.
            Logger.debug("FileOssHelper 判断文件是否已存在报错了： " + e.message)
        }
        uploadNew(ossClient, objectKey)
    }

    private suspend fun uploadNew(ossClient: OSSClient, objectKey: String) {
        if (!FileOssHelper.isCurrentAttempt(info, attempt)) return

        // This directory holds the resumable checkpoint records, which a later attempt can use to
        // continue where this one stopped.
        val recordDirectory = UploadFileStore.getUploadFileRoot(BasicApp.context)
        val recordDir = File(recordDirectory)
        if (!recordDir.exists()) {
            recordDir.mkdirs()
        }
        Logger.debug("FileOssHelper 准备上传" + info.getUploadFileName())

        val resumable = ResumableUploadRequest("ppysj", objectKey, filePath, recordDirectory)
        // With false, a cancelled upload keeps its uploaded parts and record, so pausing can
        // resume later.
        resumable.setDeleteUploadOnCancelling(false)
        // 进度回调先贴到 mainHandler 上再处理
        resumable.progressCallback = OSSProgressCallback<ResumableUploadRequest> { request, currentSize, totalSize ->
            onUploadProgress(info, attempt, request, currentSize, totalSize)
        }

        // asyncResumableUpload returns immediately. Its callbacks arrive on SDK threads, so both
        // are handed to mainHandler.
        val task = ossClient.asyncResumableUpload(
            resumable,
            object : OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {
                override fun onSuccess(
                    request: ResumableUploadRequest,
                    result: ResumableUploadResult,
                ) {
                    FileOssHelper.mainHandler.post { handleSuccess(objectKey) }
                }

                override fun onFailure(
                    request: ResumableUploadRequest,
                    clientException: ClientException?,
                    serviceException: ServiceException?,
                ) {
                    FileOssHelper.mainHandler.post { handleFailure(clientException, serviceException) }
                }

                private fun handleSuccess(key: String) {
                    if (FileOssHelper.isCurrentAttempt(info, attempt)) {
                        FileOssHelper.onUploadSuccess(info, key, lifecycleOwner)
                    } else {
                        notifyOwner(lifecycleOwner)
                    }
                }

                private fun handleFailure(
                    clientException: ClientException?,
                    serviceException: ServiceException?,
                ) {
                    if (!FileOssHelper.isCurrentAttempt(info, attempt)) {
                        notifyOwner(lifecycleOwner)
                        return
                    }
                    // A user cancel is saved as PAUSED rather than going through markFailed.
                    if (clientException?.isCanceledException == true) {
                        // 被取消的任务记为暂停
                        info.uploadTaskState = UploadState.PAUSED
                        FileOssHelper.notifyListener(info, null, null)
                        FileOssHelper.saveUploadInfo(info)
                    } else {
                        FileOssHelper.markFailed(info, clientException, serviceException)
                    }
                    notifyOwner(lifecycleOwner)
                }
            },
        )
        // These are assigned only after the task has been created.
        info.uploadResumeTask = resumable
        info.uploadTask = task
    }

    companion object {

        /**
         * 上传进度回调：转到 mainHandler 上更新进度。
         */
        fun onUploadProgress(
            info: UploadInfo,
            attempt: Int,
            request: ResumableUploadRequest,
            process: Long,
            totalSize: Long,
        ) {
            // Posting puts progress updates in the same mainHandler queue as the success and
            // failure handling.
            FileOssHelper.mainHandler.post { updateUploadProgress(info, attempt, process, totalSize) }
        }

        /** 在 mainHandler 上更新上传进度 */
        fun updateUploadProgress(
            info: UploadInfo,
            attempt: Int,
            process: Long,
            totalSize: Long,
        ) {
            // Progress from a stale attempt is dropped, so it cannot change the UI of a newer one.
            if (!FileOssHelper.isCurrentAttempt(info, attempt)) return
            info.uploadProcess = process
            info.uploadTotalSize = totalSize
            info.uploadTaskState = UploadState.IN_PROGRESS
            FileOssHelper.notifyListener(info, null, null)

            // 进度比上次记录多出 5 以上时写入本地记录
            val present = info.uploadPresent
            // The record is saved only when progress exceeds the saved value by more than 5. With
            // a saved value of 10, progress 15 does not save, while 16 saves and sets the saved
            // value to 16.
            if (present > info.uploadRecordPresent + 5) {
                Logger.info("uploadFile 本地写入更新文件进度 $present")
                info.uploadRecordPresent = present
                FileOssHelper.saveUploadInfo(info)
            }
        }

        /** 通知 FileOssHelper 当前任务已结束 */
        fun notifyOwner(lifecycleOwner: LifecycleOwner?) {
            // This runs after the attempt ends on any path, whether it was current or stale.
            FileOssHelper.startUpload(lifecycleOwner)
        }
    }
}
