/*
 * Runs an upload queue that sends one local file at a time to object storage, then asks the server
 * to push each uploaded file to a cloud phone and polls until that push ends. Tasks enter
 * uploadList through preloadUploadList as WAITING. startUpload takes the first WAITING task,
 * hashes its file and hands it to OssFileUploader, and each run's finally posts startUpload again
 * so the next task starts. State changes go through notifyListener and saveUploadInfo together, so
 * listeners and the JSON snapshot on disk see the same sequence. Each start bumps uploadAttempt,
 * and isCurrentAttempt drops late results once a task was cancelled, restarted or removed.
 */
package app.oss

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import app.toast.ToastUtils
import app.ui.ImageSaver
import app.ui.Logger
import app.util.UploadFileStore
import app.ui.GsonHelper
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.drake.net.Post
import com.drake.net.scope.NetCoroutineScope
import com.drake.net.utils.scope
import com.drake.net.utils.scopeNetLife
import com.drake.net.utils.withIO
import com.lormevio.qygf.api.QcpOemSdkParamsHelper
import com.lormevio.qygf.basic.BasicApp
import com.lormevio.qygf.bean.res.PhoneInstance
import com.lormevio.qygf.bean.res.PhoneTaskListRes
import com.lormevio.qygf.bean.res.UploadTaskResult
import com.lormevio.qygf.bean.res.UploadTaskResultRes
import com.lormevio.qygf.bean.upload.AppInfo
import com.lormevio.qygf.bean.upload.UploadInfo
import com.lormevio.qygf.bean.upload.UploadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * 文件上传类
 */
object FileOssHelper {

    /**
     * Delay in milliseconds between two status polls in startSyncScope, so with three pending
     * phone tasks they share one request every 5 seconds.
     */
    private const val SYNC_INTERVAL = 5000L
    /**
     * oss 对象
     */
    var ossClient: OSSClient? = null
    /**
     * 应用唯一标识 -- key (read at each use: the SDK params are saved at sign-in, which may come after
     * this object is first touched, e.g. by isFileTransferring)
     */
    val appKey get() = QcpOemSdkParamsHelper.getAppKey()


    /**
     * Holds the running status poller. startSyncScope builds a new one only while this is null or
     * no longer active, which keeps at most one poll loop alive; both the loop's end and its catch
     * reset it to null.
     */
    var syncScope: NetCoroutineScope? = null

    /**
     * 上传队列
     */
    var uploadList = arrayListOf<UploadInfo>()

    /**
     * 主线程协程作用域
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * 上传任务 Map
     */
    val jobMap = mutableMapOf<String, Job>()

    /**
     * 同步中的云手机任务 id 列表
     */
    var phoneTaskIds = arrayListOf<String>()

    /**
     * 上传任务状态回调
     */
    var uploadCallback: ((UploadInfo) -> Unit)? = null

    /**
     * Used to re-run startUpload on the main looper, both when it is called from another thread
     * and after each upload run ends, so uploadList and jobMap are changed from the main thread on
     * these paths.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 上传应用图标，已存在时直接写入图标地址
     */
    suspend fun uploadAppIconOss(info: AppInfo) {
        // The icon upload is skipped when a URL is already known, skipped when no drawable is
        // present, and otherwise reuses an existing remote object before it uploads a new one.
        Log.d(
            "FileOssHelper",
            "uploadAppIconOss  " + info.appIconOssFileName + " thread = " + Thread.currentThread().name
        )
        val apkIconUrl = info.apkIconUrl
        if (!apkIconUrl.isNullOrEmpty()) {
            Log.d("FileOssHelper", "uploadAppIconOss apkIconUrl isn't empty , return!")
            return
        }
        val apkIcon = info.apkIcon
        // The object name is the app key, a slash and the icon file name, so every icon of one app
        // key sits under the same prefix and an existing one is found again by name.
        val ossObjectName = appKey + "/" + info.appIconOssFileName
        try {
            // The `!= true` test treats a null client, whose safe call yields null, the same as an
            // object that does not exist.
            if (ossClient?.doesObjectExist("ppysj", ossObjectName) != true) {
                if (apkIcon == null) return
                val file = ImageSaver.saveDrawable(apkIcon, info.appIconOssFileName) ?: return
                // Suspends until AppIconUploadCallback is handed the continuation; the icon URL is
                // not set on this path, since only the callback receives info and the object name.
                suspendCoroutine<Unit> { continuation ->
                    val uploadRoot = UploadFileStore.getUploadFileRoot(BasicApp.context)
                    val rootDir = File(uploadRoot)
                    // The upload root is passed as the request's record directory, so it is
                    // created first when it is missing.
                    if (!rootDir.exists()) {
                        rootDir.mkdirs()
                    }
                    Logger.log("FileOssHelper uploadAppIconOss \u51c6\u5907\u4e0a\u4f20" + file.absolutePath)
                    val request = ResumableUploadRequest("ppysj", ossObjectName, file.absolutePath, uploadRoot)
                    // Keeping the uploaded parts on cancel lets a later request with the same
                    // record directory resume instead of starting over.
                    request.setDeleteUploadOnCancelling(false)
                    ossClient?.asyncResumableUpload(
                        request,
                        AppIconUploadCallback(info, ossObjectName, file, continuation)
                    )
                }
            } else {
                Logger.log(
                    "FileOssHelper uploadAppIconOss \u6587\u4ef6\u5df2\u5b58\u5728 thread = " + Thread.currentThread().name
                )
                // The object already exists, so only the public URL is built from the fixed base
                // and the object name, and nothing is uploaded.
                info.apkIconUrl = "https://download.app.example/" + ossObjectName
            }
        } catch (e: Exception) {
            // Any failure, including one from the existence check, is only printed, so the caller
            // returns normally with apkIconUrl still empty.
            e.printStackTrace()
        }
    }

    fun isNoTaskAlive(): Boolean {
        // True when no cloud-phone push is waiting for a status; startSyncScope uses this to avoid
        // starting a poller with nothing to poll.
        return phoneTaskIds.isEmpty()
    }

    /**
     * 队列中是否已有相同的待传输任务
     */
    fun isPendingInQueue(uploadInfo: UploadInfo): Boolean {
        // A match needs the same key and the same instanceCode, and the queued task must still
        // report isPendingTransfer. The same file aimed at another cloud phone therefore counts as
        // a new task.
        return uploadList.find {
            it.getKey() == uploadInfo.getKey() && it.isPendingTransfer && uploadInfo.instanceCode == it.instanceCode
        } != null
    }

    /**
     * 入队
     */
    fun preloadUploadList(uploadInfoList: List<UploadInfo>) {
        // Returns early for an empty list, so nothing is saved and nothing is added.
        if (uploadInfoList.isEmpty()) return
        // Removes duplicates within the batch by the (instanceCode, key) pair and keeps the first.
        // Two entries for instance "A" with key "k" become one, while "A"/"k" and "B"/"k" both
        // stay.
        val result = uploadInfoList
            .distinctBy {
                Pair(
                    it.instanceCode,
                    it.getKey()
                )
            }
        val preList = result.filter {
            !isPendingInQueue(it)
        }
        preList.forEach {
            it.uploadTaskState = UploadState.WAITING
            // A fresh uploadId is given before the first save, because the snapshot file path and
            // the jobMap entry are both keyed by it.
            it.uploadId = UUID.randomUUID().toString()
            saveUploadInfo(it)
            Logger.log("FileOssHelper preloadUploadList name = ${it.getUploadFileName()} state = ${it.uploadTaskState} uploadStartTime = ${it.uploadStartTime}")
        }
        // New tasks go to the end, so startUpload, which takes the first WAITING entry, serves
        // them in arrival order.
        uploadList.addAll(preList)
    }

    /**
     * 持久化上传任务信息
     */
    @Synchronized
    fun saveUploadInfo(uploadInfo: UploadInfo) {
        // Serialization and the write are handed to TaskQueue. The file is keyed by uploadId, so
        // each save replaces the earlier snapshot of that task.
        TaskQueue.submit {
            UploadFileStore.writeFile(
                File(getLocalFilePath(uploadInfo)).absoluteFile,
                GsonHelper.toJson(uploadInfo)
            )
        }
    }

    /**
     * 任务信息的本地缓存路径
     */
    private fun getLocalFilePath(uploadInfo: UploadInfo): String {
        val taskDir = UploadFileStore.getTaskCacheDir(BasicApp.context)
        // The snapshot path is the task cache directory plus the uploadId, for example
        // taskDir/3f2a… for a task with that id.
        return "$taskDir${File.separator}${uploadInfo.uploadId}"
    }

    /**
     * 取消上传：停止文件上传，移出任务队列，删除缓存信息
     */
    fun cancelUpload(uploadInfo: UploadInfo?) {
        uploadInfo ?: return
            // Cancels the coroutine first. The CANCELED state set below then makes
            // isCurrentAttempt false, so any callback that still arrives is ignored.
            jobMap.remove(uploadInfo.uploadId)?.cancel()
            when {
                // A paused task with a stored request is aborted through the client on the IO
                // dispatcher, which removes the server-side parts of the resumable upload.
                uploadInfo.uploadTaskState == UploadState.PAUSED && uploadInfo.uploadResumeTask != null -> {
                    scope(Dispatchers.IO) {
                        ossClient?.abortResumableUpload(uploadInfo.uploadResumeTask)
                    }
                }
                else -> {
                    // For a running task the request is switched to delete its parts on cancel,
                    // overriding the false set when it was built, and then the SDK task is
                    // cancelled.
                    uploadInfo.uploadResumeTask?.setDeleteUploadOnCancelling(true)
                    uploadInfo.uploadTask?.cancel()
                }
            }
            uploadInfo.uploadTaskState = UploadState.CANCELED
            uploadList.removeIf { it.uploadId == uploadInfo.uploadId }
            // Drops the phone task id so the status poller stops asking about this task, and its
            // loop can end once the list is empty.
            if (uploadInfo.uploadPhoneTaskId.isNotEmpty() && phoneTaskIds.contains(uploadInfo.uploadPhoneTaskId)) {
                phoneTaskIds.remove(uploadInfo.uploadPhoneTaskId)
            }
            // Deletes the persisted snapshot, so this task does not survive as a saved record.
            UploadFileStore.removeFile(getLocalFilePath(uploadInfo))
    }

    /**
     * 开启上传
     */
    fun startUpload(lifecycleOwner: LifecycleOwner?) {
        // Called off the main thread, it re-posts itself to the main looper and returns, so the
        // queue checks below always run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post {
                startUpload(lifecycleOwner)
            }
            return
        }
        // Only one task may be parsing, preparing or uploading at a time. While one is, this call
        // does nothing and the finally of that task's run starts the next.
        val uploadingExists = uploadList.find { item ->
            item.uploadTaskState == UploadState.PARSING || item.uploadTaskState == UploadState.PREPARING  || item.uploadTaskState == UploadState.IN_PROGRESS
        }
        if (uploadingExists != null) return

        // The first WAITING task in list order is taken; with none waiting the queue stays idle.
        val uploadTask = uploadList
            .find { it.uploadTaskState == UploadState.WAITING }
            ?: return
        uploadTask.apply {
            // Clears the SDK task handle left by an earlier run, so cancelUpload never cancels a
            // stale task.
            this.uploadTask = null
            uploadTaskState = UploadState.PARSING
        }.also{
            notifyListener(it)
            saveUploadInfo(it)
        }
        // Each start gets a new attempt number. Callbacks from an earlier run compare against
        // their own captured number and are dropped; for example, a hash from attempt 2 that
        // finishes after attempt 3 has started fails isCurrentAttempt.
        uploadTask.uploadAttempt++
        val attempt = uploadTask.uploadAttempt

        // Runs on Main.immediate, so state changes happen on the main thread while the hashing
        // below moves to IO.
        val job = scope.launch {
            try {
                val file = File(uploadTask.getFilePath())
                // 计算文件 md5（已有则直接使用）
                val md5 = withContext(Dispatchers.IO) {
                    // A missing or unreadable file fails here, before any stored md5 is reused, so
                    // a task never proceeds without its source file.
                    if (!file.isFile || !file.canRead()) {
                        throw IOException("本地文件不存在或无法读取")
                    }
                    // A stored hash is reused, so a retried task skips re-reading the file.
                    if (uploadTask.md5.isNotEmpty()) {
                        uploadTask.md5
                    } else {
                        if (!file.isFile) {
                            throw IOException("本地文件不存在或不是有效文件")
                        }
                        if (!file.canRead()) {
                            throw IOException("当前系统不允许读取该文件")
                        }
                        val md = MessageDigest.getInstance("MD5")
                        val buffer = ByteArray(256 * 1024)
                        // The hash is limited to 60 seconds of wall time, measured with nanoTime
                        // and checked before each 256 KB read.
                        val limit = 60 * 1000L
                        val start = System.nanoTime()
                        file.inputStream().use { input ->
                            while (true) {
                                // Lets a cancel from cancelUpload stop the loop between reads
                                // rather than after the whole file.
                                ensureActive()
                                val elapsedMs = (System.nanoTime() - start) / 1_000_000
                                if (elapsedMs >= limit) throw IOException("文件解析超时，请稍后重试")
                                val read = input.read(buffer)
                                if (read < 0) break
                                md.update(buffer, 0, read)
                            }

                        }
                        // Each of the 16 digest bytes becomes two lowercase hex digits, with
                        // negative bytes formatted unsigned, so -1 becomes "ff" and the hash is 32
                        // characters.
                        md.digest().joinToString("") { byte -> "%02x".format(byte) }
                    }
                }
                // 若当前任务已被替换或关闭，直接结束
                if (!isCurrentAttempt(uploadTask, attempt)) {
                    return@launch
                }
                // Stores the hash and moves to PREPARING before the upload starts, so a later
                // retry can reuse the md5.
                uploadTask.apply {
                    this@apply.md5 = md5
                    this@apply.uploadTaskState = UploadState.PREPARING
                }.also{
                    notifyListener(it)
                    saveUploadInfo(it)
                }
                OssFileUploader(uploadTask, attempt, lifecycleOwner, file.path).upload()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failure from an attempt that was cancelled, replaced or removed is ignored, so
                // it cannot overwrite the newer state.
                if (!isCurrentAttempt(uploadTask, attempt)) return@launch
                uploadTask.uploadFailReason = e.message ?: "文件解析失败"
                uploadTask.uploadSyncTime = System.currentTimeMillis() // 记录最终失败时间（解析阶段）
                uploadTask.apply {
                    this@apply.uploadTaskState = UploadState.PARSING_ERROR
                }.also{
                    notifyListener(it)
                    saveUploadInfo(it)
                }
                // Without a task listener nothing else would show the error, so it is shown as a
                // toast.
                if (uploadTask.uploadListener == null) {
                    ToastUtils.show(uploadTask.uploadFailReason)
                }
            } finally {
                // The jobMap entry is removed only if no newer attempt has started; otherwise it
                // now belongs to that attempt's job.
                if (uploadTask.uploadAttempt == attempt) {
                    jobMap.remove(uploadTask.uploadId)
                }
                // Posting, rather than calling directly, lets this run finish before the next
                // WAITING task is picked.
                mainHandler.post {
                    startUpload(lifecycleOwner)
                }
            }
        }
        // Stored after launch returns. The body first suspends in withContext, so its finally,
        // which removes this entry, always runs after the put.
        jobMap[uploadTask.uploadId] = job
    }

    /**
     * 开始任务
     */
    private fun uploadFile(
        uploadInfo: UploadInfo,
        localFilePath: String,
        lifecycleOwner: LifecycleOwner?
    ) {
        // Captures the attempt that is current when the upload starts, so the callbacks below can
        // tell whether their task was replaced meanwhile.
        val attempt = uploadInfo.uploadAttempt
        scope.launch {
            try {
                // Bridges the SDK's callback upload into a suspension that resumes on success and
                // throws on failure or on a missing file.
                suspendCancellableCoroutine<Unit> { continuation ->
                    val ossObjectName =
                        uploadInfo.getKey() + "/" + uploadInfo.md5 + "-" + uploadInfo.getUploadFileName()

                    // 检查本地文件是否存在
                    val cacheFile = File(localFilePath)
                    // A missing cached file fails the suspension at once, and the catch below then
                    // marks the task FAILED.
                    if (!cacheFile.exists()) {
                        continuation.resumeWithException(
                            IOException("File not found: $cacheFile")
                        )
                        return@suspendCancellableCoroutine
                    }

                    // 开始进度上传
                    val resumableUploadTask = ResumableUploadRequest(
                        "ppysj",
                        ossObjectName,
                        localFilePath,
                        UploadFileStore.getUploadFileRoot(BasicApp.context)
                    )
                    // Parts are kept on cancel so a later request can resume; cancelUpload
                    // switches this to true when the task is dropped for good.
                    resumableUploadTask.setDeleteUploadOnCancelling(false)
                    // The request is stored so cancelUpload can later abort or discard this
                    // upload.
                    uploadInfo.uploadResumeTask = resumableUploadTask
                    uploadInfo.apply {
                        this@apply.uploadTaskState = UploadState.IN_PROGRESS
                    }.also {
                        notifyListener(it)
                        saveUploadInfo(it)
                    }
                    // The SDK task handle is stored so cancelUpload and the cancellation handler
                    // below can cancel it.
                    uploadInfo.uploadTask =
                        ossClient?.asyncResumableUpload(resumableUploadTask,
                            object : OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {
                                override fun onSuccess(
                                    request: ResumableUploadRequest?,
                                    result: ResumableUploadResult?
                                ) {
                                    // Only the current attempt is allowed to mark the task done
                                    // and move on to the sync step.
                                    if (isCurrentAttempt(uploadInfo, attempt)) {
                                        onUploadSuccess(uploadInfo, ossObjectName, lifecycleOwner)
                                    }
                                    // Guards against resuming a continuation that was already
                                    // cancelled.
                                    if (continuation.isActive) {
                                        continuation.resume(Unit)
                                    }
                                }

                                override fun onFailure(
                                    request: ResumableUploadRequest?,
                                    clientException: ClientException?,
                                    serviceException: ServiceException?
                                ) {
                                    // When this marks the task FAILED, the exception thrown below
                                    // reaches the catch, which sees the FAILED state, fails
                                    // isCurrentAttempt and returns without marking it twice.
                                    if (isCurrentAttempt(uploadInfo, attempt)) {
                                        markFailed(uploadInfo, clientException, serviceException)
                                    }
                                    if (continuation.isActive) {
                                        continuation.resumeWithException(
                                            IOException(
                                                serviceException?.message ?: "Upload failed",
                                                clientException
                                            )
                                        )
                                    }
                                }

                            })
                    // Cancelling the coroutine also cancels the SDK task, so a cancel stops the
                    // network transfer too.
                    continuation.invokeOnCancellation {
                        uploadInfo.uploadTask?.cancel()
                    }
                }
            } catch (e: Exception) {
                // Also catches the cancellation raised through the continuation; a cancelled task
                // is CANCELED and out of the list, so it returns here.
                if (!isCurrentAttempt(uploadInfo, attempt)) return@launch
                // The wrapping IOException is not a ClientException, so this cast yields null for
                // the onFailure and missing-file paths.
                val clientException = e as? ClientException
                markFailed(uploadInfo, clientException, null)
            } finally {
                // As in startUpload, the job entry is removed only when no newer attempt has taken
                // it over.
                if (uploadInfo.uploadAttempt == attempt) {
                    jobMap.remove(uploadInfo.uploadId)
                }
                mainHandler.post {
                    startUpload(lifecycleOwner)
                }
            }
        }
    }

    /**
     * 移除上传（队列与本地缓存）
     */
    fun removeFile(uploadInfo: UploadInfo?) {
        uploadInfo ?: return
        // Unlike cancelUpload this neither cancels a job nor changes the state; it only drops the
        // queue entry and its snapshot.
        uploadList.removeIf { it.uploadId == uploadInfo.uploadId }
        UploadFileStore.removeFile(getLocalFilePath(uploadInfo))
    }

    /**
     * 判断是不是当前任务
     */
    fun isCurrentAttempt(uploadInfo: UploadInfo, attempt: Int): Boolean {
        // A result counts only if the attempt number matches, the task is still parsing, preparing
        // or uploading, and this exact object is still in uploadList. Cancelling, failing,
        // finishing or removing a task therefore turns every late callback into a no-op.
        return uploadInfo.uploadAttempt == attempt &&
            (uploadInfo.uploadTaskState == UploadState.PARSING ||
                uploadInfo.uploadTaskState == UploadState.PREPARING ||
                uploadInfo.uploadTaskState == UploadState.IN_PROGRESS) &&
            uploadList.any { it === uploadInfo }
    }

    /**
     * 上传成功
     */
    fun onUploadSuccess(uploadInfo: UploadInfo, fileName: String, lifecycleOwner: LifecycleOwner?) {
        // COMPLETED is announced and saved before fileUrl is assigned below.
        uploadInfo.apply {
            uploadTaskState = UploadState.COMPLETED
        }.also {
            notifyListener(it)
            saveUploadInfo(it)
        }
        // The public URL is the fixed base plus the object name, and syncFile sends it to the
        // server.
        uploadInfo.fileUrl = "https://download.app.example/" + fileName
        Logger.log("FileOssHelper 上传成功 " + uploadInfo.getUploadFileName())
        // Record uploads are reported through UploadLogReporter and skip the cloud-phone sync; all
        // other uploads go on to syncFile.
        if (uploadInfo.isForRecord) {
            scope {
                with(UploadLogReporter) { report(uploadInfo) }
            }
        } else {
            syncFile(uploadInfo, lifecycleOwner)
        }
        // Starts the next WAITING task right away; since this task is COMPLETED, the queue check
        // in startUpload no longer blocks.
        startUpload(lifecycleOwner)
    }

    /**
     * 上传失败
     */
    fun markFailed(
        uploadInfo: UploadInfo,
        clientException: ClientException?,
        serviceException: ServiceException?
    ) {
        Logger.log("FileOssHelper 上传失败 " + uploadInfo.getUploadFileName())
        uploadInfo.apply {
            this@apply.uploadTaskState = UploadState.FAILED
        }.also {
            // The exceptions go only to the listener's onFail; the saved snapshot keeps just the
            // FAILED state.
            notifyListener(it, clientException, serviceException)
            saveUploadInfo(it)
        }
    }

    /**
     * 通知观察者
     */
    fun notifyListener(
        uploadInfo: UploadInfo,
        clientException: ClientException? = null,
        serviceException: ServiceException? = null
    ) {
        // Maps each state to one listener call. States with no branch, such as PREPARING or
        // CANCELED, notify no one, and uploadCallback runs only for PARSING_ERROR, SYNC_COMPLETED,
        // SYNC_FAILED and RECORD_COMPLETED.
        when (uploadInfo.uploadTaskState) {
            UploadState.WAITING -> uploadInfo.uploadListener?.onWaiting()
            UploadState.IN_PROGRESS -> uploadInfo.uploadListener?.apply {
                onProcess(uploadInfo.uploadProcess, uploadInfo.uploadTotalSize)
            }
            UploadState.PAUSED -> uploadInfo.uploadListener?.onPause()
            UploadState.COMPLETED -> uploadInfo.uploadListener?.onSuccess()
            UploadState.FAILED -> uploadInfo.uploadListener?.onFail(clientException, serviceException)
            UploadState.PARSING -> uploadInfo.uploadListener?.onParsing()
            UploadState.PARSING_ERROR -> {
                uploadInfo.uploadListener?.onParseFail()
                uploadCallback?.invoke(uploadInfo)
            }
            UploadState.SYNCING -> uploadInfo.uploadListener?.onSyncing()
            UploadState.SYNC_COMPLETED -> {
                uploadInfo.syncListener?.onSyncSuccess()
                uploadCallback?.invoke(uploadInfo)
            }
            UploadState.SYNC_FAILED -> {
                uploadInfo.uploadSyncTime = System.currentTimeMillis() // 记录最终失败时间（同步阶段）
                uploadInfo.syncListener?.onSyncFail()
                uploadCallback?.invoke(uploadInfo)
            }
            UploadState.RECORD_COMPLETED -> {
                // The finish time is stamped inside notify, so the saveUploadInfo that follows
                // each notify persists it.
                uploadInfo.uploadSyncTime = System.currentTimeMillis()
                uploadInfo.uploadListener?.onRecordSuccess()
                uploadCallback?.invoke(uploadInfo)
            }
        }
    }

    /**
     * 同步文件到云手机
     */
    fun syncFile(uploadInfo: UploadInfo, lifecycleOwner: LifecycleOwner?) {
        // Sends a POST that asks the server to push the uploaded file to the task's cloud phone,
        // then turns the response into SYNCING or SYNC_FAILED.
        scope {
            val res = Post<PhoneTaskListRes>("instance/instance-upload") {
                addQuery("file_url", uploadInfo.fileUrl)
                addQuery("instanceCode", uploadInfo.instanceCode)
                // The hash is lowercased before sending; the one computed in startUpload is
                // already lowercase hex.
                addQuery("file_md5", uploadInfo.md5.lowercase(Locale.getDefault()))
                if (uploadInfo.supplierId == PhoneInstance.SUPPLIER_GY) {
                    val uploadFileName = uploadInfo.getUploadFileName()
                    // For this supplier only the part after the last underscore is sent, so
                    // "12_34_app.apk" becomes "app.apk".
                    if (uploadFileName.split("_").isNotEmpty()) {
                        addQuery("file_name", uploadFileName.split("_").last())
                    } else {
                        addQuery("file_name", "${System.currentTimeMillis()}.apk")
                    }
                } else {
                    addQuery("file_name", uploadInfo.getUploadFileName())
                }
                // APK pushes also carry the auto-install flag, and the task key is sent as the
                // package name.
                if (uploadInfo.fileType == UploadInfo.FILE_TYPE_APK) {
                    addQuery("auto_install", uploadInfo.isAutoInstall)
                    addQuery("file_package", uploadInfo.getKey())
                }
                if (uploadInfo.fileType == UploadInfo.FILE_TYPE_IMAGE) {
                    addQuery("customizeF_file_path", "Pictures")
                }
            }.await()
            val failList = res.failList
            // Read as (failList is non-empty and its first entry is this instance) or (successList
            // is empty); either case marks the sync failed.
            if (failList.isNotEmpty() && failList.first() == uploadInfo.instanceCode || res.successList.isEmpty()) {
                uploadInfo.apply {
                    this@apply.uploadTaskState = UploadState.SYNC_FAILED
                }.also {
                    notifyListener(it)
                    saveUploadInfo(it)
                }
                return@scope
            }
            // Only the first success entry's task id is tracked, since each request targets a
            // single instanceCode.
            uploadInfo.uploadPhoneTaskId = res.successList.first().taskId
            uploadInfo.apply {
                this@apply.uploadTaskState = UploadState.SYNCING
            }.also {
                notifyListener(it)
                saveUploadInfo(it)
            }
            // The id is added after SYNCING is saved, and the poller is started only when a
            // lifecycle owner was given.
            phoneTaskIds.add(uploadInfo.uploadPhoneTaskId)
            lifecycleOwner?.let { startSyncScope(it) }
        }.catch {
            uploadInfo.apply {
                this@apply.uploadTaskState = UploadState.SYNC_FAILED
            }.also {
                notifyListener(it)
                saveUploadInfo(it)
            }
        }
    }

    /**
     * 按上传开始时间排序的未结束任务列表
     */
    fun getActiveUploadList(): List<UploadInfo> {
        // Keeps tasks whose state value is at most SYNCING's, so which states count as active
        // depends on the numeric order of the UploadState constants; the result is sorted by start
        // time, oldest first.
        val list = uploadList.filter { it.uploadTaskState <= UploadState.SYNCING }.toMutableList()
        list.sortBy { it.uploadStartTime }
        return list
    }

    /**
     * 启动同步状态轮询协程
     */
    fun startSyncScope(lifecycleOwner: LifecycleOwner) {
        // Returns at once with no phone tasks pending, so no empty poller is started.
        if (isNoTaskAlive()) return
        if(syncScope == null || syncScope?.isActive == false){
            // The loop runs on the main thread, where the lists are changed and the listeners are
            // told; each request goes out on IO.
            val netScope = lifecycleOwner.scopeNetLife(dispatcher = Dispatchers.Main) {
                // Polls every SYNC_INTERVAL ms until no phone task ids remain. Status 1 means
                // completed and 2 means failed. Any other status keeps the id in the list.
                while (phoneTaskIds.isNotEmpty()) {
                    // All pending ids go in one request as a comma-separated list, for example
                    // "t1,t2,t3".
                    val taskCodes = phoneTaskIds.joinToString(",")
                    val res = Post<UploadTaskResultRes>("instance/get-instance-task-status") {
                        addQuery("taskCode", taskCodes)
                    }.await()
                    val successList = res.successList
                    if (successList.isNotEmpty()) {
                        for (autoTask in successList) {
                            when (autoTask.status) {
                                1 -> updateSynchedTask(autoTask, UploadState.SYNC_COMPLETED)
                                2 -> updateSynchedTask(autoTask, UploadState.SYNC_FAILED)
                            }
                        }
                    }
                    // Ids the server reports as failed are removed from polling and their tasks
                    // marked SYNC_FAILED.
                    if (res.failList.isNotEmpty()) {
                        res.failList.forEach { failId ->
                            uploadList.find {
                                it.uploadPhoneTaskId == failId
                            }?.let { uploadInfo ->
                                phoneTaskIds.remove(uploadInfo.uploadPhoneTaskId)
                                uploadInfo.apply {
                                    uploadSyncTime = System.currentTimeMillis() // 记录最终失败时间（同步阶段）
                                    uploadTaskState = UploadState.SYNC_FAILED
                                }.also {
                                    notifyListener(it)
                                    saveUploadInfo(it)
                                }
                            }
                        }
                    }
                    // The wait runs on the IO dispatcher, and the loop then checks phoneTaskIds
                    // again on the main thread.
                    withIO {
                        delay(SYNC_INTERVAL)
                    }
                }
                // Once the list is empty the poller cancels itself and clears the field, so a
                // later syncFile can start a fresh one.
                syncScope?.cancel()
                syncScope = null
            }
            syncScope = netScope
            // A failed request ends the loop; resetting the field lets the next call to
            // startSyncScope start polling again.
            netScope.catch {
                syncScope?.cancel()
                syncScope = null
            }
        }
    }

    /**
     * 更新任务状态
     */
    private fun updateSynchedTask(
        autoTask: UploadTaskResult,
        state: Int
    ) {
        // The id is removed before the lookup, so polling stops for it even when no upload in the
        // list carries that task id.
        phoneTaskIds.remove(autoTask.taskId)
        uploadList.find {
            it.uploadPhoneTaskId == autoTask.taskId
        }?.apply {
            // Stamps the finish time before notify; for SYNC_FAILED, notifyListener then stamps
            // the time again.
            uploadSyncTime = System.currentTimeMillis() // 记录最终完成时间（或失败时间）
            uploadTaskState = state
        }?.also {
            notifyListener(it)
            saveUploadInfo(it)
        }
    }
}
