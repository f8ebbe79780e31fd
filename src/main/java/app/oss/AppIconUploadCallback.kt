/*
 * Turns the outcome of one OSS resumable upload of an app icon back into a plain coroutine resume.
 * On success it stores a fixed address prefix plus ossKey in appInfo.apkIconUrl and registers the
 * icon file path. On failure it only logs. Both paths resume the waiting continuation with Unit,
 * so the caller continues either way and must read apkIconUrl to tell the outcomes apart.
 */
package app.oss

import android.util.Log
import app.ui.StorageDirs
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.lormevio.qygf.bean.upload.AppInfo
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * APK 图标上传回调
 *
 * 在 [FileOssHelper.uploadAppIconOss] 中用作上传完成回调，
 * 用于在 OSS 上传成功后写入 [AppInfo.apkIconUrl]，成功或失败后都恢复协程。
 */
class AppIconUploadCallback(
    val appInfo: AppInfo,
    val ossKey: String,
    val iconFile: File,
    val continuation: Continuation<Unit>,
) : OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {
    /**
     * No exception is passed to the continuation, so a failed icon upload never throws in the
     * suspended caller and leaves apkIconUrl as it was.
     */
    override fun onFailure(
        request: ResumableUploadRequest?,
        clientException: ClientException?,
        serviceException: ServiceException?
    ) {
        Log.e("FileOssHelper","uploadAppIconOss  onFailure! request = ${request?.objectKey} clientException = ${clientException}  serviceException =${serviceException}  thread = ${Thread.currentThread().name}")
        continuation.resume(Unit)
    }
    override fun onSuccess(request: ResumableUploadRequest?, result: ResumableUploadResult?) {
        // The address comes from ossKey alone, and the result object is not read.
        appInfo.apkIconUrl = "https://files.example/$ossKey"
        Log.e("FileOssHelper","uploadAppIconOss onSuccess path = ${appInfo.apkIconUrl}")

        StorageDirs.registerFile(iconFile.absolutePath)

        // Resuming a continuation a second time throws IllegalStateException, so each upload must
        // call only one of onSuccess or onFailure.
        continuation.resume(Unit)
    }
}
