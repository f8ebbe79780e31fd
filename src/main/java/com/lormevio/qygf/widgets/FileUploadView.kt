/*
 * Shows one upload entry in a row (an app package or an image) with its transfer state, and lets a
 * tap on the status icon pause or resume it. setData fills the row, stores the entry in info,
 * wires the tap handler and queues a status redraw. While the view is attached, the inner listener
 * sits in the entry's uploadListener; it is removed on detach, and upload callbacks drive the
 * progress and status redraws. View changes from setData and the listener run inside runnables
 * posted to a main-looper Handler. Pause and resume both change the entry's state, notify
 * listeners, save the entry through FileOssHelper and then call startUpload.
 */
package com.lormevio.qygf.widgets

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.lormevio.qygf.R
import com.lormevio.qygf.bean.ImageInfo
import com.lormevio.qygf.bean.upload.AppInfo
import com.lormevio.qygf.bean.upload.OnUploadListener
import com.lormevio.qygf.bean.upload.UploadInfo
import com.lormevio.qygf.bean.upload.UploadState
import com.lormevio.qygf.databinding.LayoutFileUploadBinding
import app.toast.ToastUtils
import app.ui.AppScanner
import app.ui.Logger
import app.ui2.hideView
import app.ui2.loadImage
import app.ui2.showView
import app.oss.FileOssHelper

class FileUploadView : FrameLayout {

    companion object {
        private const val ZERO = 0
    }

    /**
     * Set by inflateLayout in every constructor, so the safe calls on it skip work only if
     * inflation has not run.
     */
    private var binding: LayoutFileUploadBinding? = null

    /**
     * The entry currently shown; the tap handler and the listener read it when they run, so after
     * a rebind they act on the new entry.
     */
    private var info: UploadInfo? = null

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        inflateLayout()
    }

    /**
     * Only AppInfo and ImageInfo fill the icon, name, size and version views; for any other
     * UploadInfo those views keep what they showed before, and only the instance name changes.
     */
    fun setData(uploadInfo: UploadInfo) {
        binding?.run {
            tvInstanceName.text = uploadInfo.instanceName

            if (uploadInfo is AppInfo) {
                ivIcon.loadImage(uploadInfo.appIconResource)
                tvAppName.text = uploadInfo.apkName
                tvUploadSize.text = uploadInfo.uploadPresentSizeStr
                // A versionName of "2.1" is shown as "V2.1".
                tvVersionName.text = "V" + uploadInfo.versionName
                vDivider.showView()
            } else if (uploadInfo is ImageInfo) {
                ivIcon.loadImage(uploadInfo.localFilePath)
                tvAppName.text = uploadInfo.fileName
                tvUploadSize.text = AppScanner.formatSize(uploadInfo.size)
                tvVersionName.text = ""
                // Images have no version text, so the divider next to it is hidden.
                vDivider.hideView()
            }
        }

        info = uploadInfo
        // A row bound again while attached gets no onAttachedToWindow, so its new info is given
        // the listener here.
        if (isAttachedToWindow) uploadInfo.uploadListener = listener
        // Setting the click listener again replaces the earlier one, so repeated setData calls
        // leave a single handler.
        bindStatusClick()
        refreshStatus()
    }

    private fun inflateLayout() {
        binding = LayoutFileUploadBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        info?.uploadListener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        info?.uploadListener = null
    }

    /**
     * Posts rather than drawing directly, so callers on any thread can use it; updateStatus reads
     * info only when the runnable runs.
     */
    fun refreshStatus() {
        handler.post {
            updateStatus(this)
        }
    }

    private fun bindStatusClick() {
        binding?.ivUploadStatus?.setOnClickListener {
            val lifecycleOwner: LifecycleOwner? = context as? LifecycleOwner

            // Only in-progress, paused and failed entries respond to a tap; every other state
            // ignores it.
            when (info?.uploadTaskState) {
                UploadState.IN_PROGRESS -> {
                    val uploadInfo = info

                    Logger.log("uploadFile pauseUpload${uploadInfo?.getUploadFileName()} lifecycleOwner = $lifecycleOwner")

                    if (uploadInfo != null) {
                        // PAUSED is set before the cancels, so onProcess callbacks that arrive
                        // meanwhile return early at its state check and do not draw the uploading
                        // look again.
                        uploadInfo.uploadTaskState = UploadState.PAUSED
                        // Removes the job stored under this uploadId and cancels it if there was
                        // one.
                        FileOssHelper.jobMap.remove(uploadInfo.uploadId)?.cancel()
                        uploadInfo.uploadTask?.cancel()
                        uploadInfo.uploadTaskState = UploadState.PAUSED
                        FileOssHelper.notifyListener(uploadInfo, null, null)
                        FileOssHelper.saveUploadInfo(uploadInfo)
                        // lifecycleOwner is null when the view's context is not a LifecycleOwner.
                        FileOssHelper.startUpload(lifecycleOwner)
                    }
                }

                UploadState.PAUSED, UploadState.FAILED -> {
                    val uploadInfo = info

                    Logger.log("uploadFile resumeUpload ${uploadInfo?.getUploadFileName()} lifecycleOwner = $lifecycleOwner")

                    // a task still pending transfer is only requeued when it is paused or failed
                    if (uploadInfo != null && (!uploadInfo.isPendingTransfer
                                || uploadInfo.uploadTaskState == UploadState.PAUSED
                                || uploadInfo.uploadTaskState == UploadState.FAILED)
                    ) {
                        // Clearing the reason means a later showFailReason falls back to its
                        // default text unless a new reason is set.
                        uploadInfo.uploadFailReason = ""
                        // WAITING is set before notifying, so listeners redraw the row as waiting;
                        // the entry is then saved and startUpload is called.
                        uploadInfo.uploadTaskState = UploadState.WAITING
                        FileOssHelper.notifyListener(uploadInfo, null, null)
                        FileOssHelper.saveUploadInfo(uploadInfo)
                        FileOssHelper.startUpload(lifecycleOwner)
                    }
                }

                else -> {

                }
            }
        }
    }

    /**
     * One listener per view; it is handed to whichever entry is bound while the view is attached.
     */
    private val listener = UploadListener()

    inner class UploadListener : OnUploadListener {
        override fun onParsing() {
            refreshStatus()
        }

        override fun onParseFail() {
            // posted through the main-looper handler, which is there whether or not the row is
            // attached
            handler.post {
                showFailReason(this@FileUploadView)
            }
            refreshStatus()
        }

        override fun onWaiting() {
            refreshStatus()
        }

        override fun onProcess(currentSize: Long, totalSize: Long) {
            // Drops progress for a paused or failed entry, so a late callback does not replace the
            // paused icon and text with the uploading ones.
            if (info?.uploadTaskState == UploadState.PAUSED || info?.uploadTaskState == UploadState.FAILED) {
                return
            }

            handler.post {
                refreshProgress(this@FileUploadView)
            }
        }

        override fun onSuccess() {
            // A null info counts as false, so only entries marked isForRecord redraw here.
            if (info?.isForRecord?:false) {
                refreshStatus()
            }
        }

        override fun onFail(clientException: ClientException?, serviceException: ServiceException?) {
            // posted through the main-looper handler, which is there whether or not the row is
            // attached
            handler.post {
                showError(clientException, serviceException)
            }
            refreshStatus()
        }

        private fun showError(clientException: ClientException?, serviceException: ServiceException?) {
            if (clientException != null) {
                ToastUtils.show(clientException.message)
            } else if (serviceException != null) {
                ToastUtils.show(serviceException.message)
            }
        }

        // Shows the stored reason, or the fixed text when the reason is null or blank.
        private fun showFailReason(view: FileUploadView?) {
            ToastUtils.show(info?.uploadFailReason?.takeIf {
                it.isNotBlank()
            } ?: "文件解析失败")
        }

        override fun onPause() {
            refreshStatus()
        }

        override fun onRecordSuccess() {
            refreshStatus()
        }

        override fun onSyncing() {
            refreshStatus()
        }
    }

    /**
     * This is the only place the uploading icon and text are set, because updateStatus leaves the
     * in-progress state alone.
     */
    private fun refreshProgress(view: FileUploadView) {
        binding?.run {
            tvUploadSize.text = info?.uploadPresentSizeStr
            // Uses the same scale as the 100 that updateStatus sets for syncing and completed; a
            // missing info shows 0.
            progressBar.progress = info?.uploadPresent ?: 0
            ivUploadStatus.setImageResource(R.drawable.ic_upload_status_uploading)
            tvUploadStatus.text = "正在上传"
        }
    }

    private fun updateStatus(view: FileUploadView) {
        // The empty text and an icon of -1 are the defaults; -1 means the current icon is kept. So
        // a null info, or a state with no branch, clears the status text and leaves the icon.
        var status = ""
        var icon = -1

        binding?.run {
            when (info?.uploadTaskState) {
                UploadState.PARSING -> {
                    status = "解析中"
                    icon = R.drawable.ic_upload_status_wait

                    progressBar.progress = info?.uploadPresent ?: 0
                    tvUploadSize.text = info?.uploadPresentSizeStr
                }

                UploadState.WAITING -> {
                    status = "等待中"
                    icon = R.drawable.ic_upload_status_wait

                    progressBar.progress = info?.uploadPresent ?: 0
                    tvUploadSize.text = info?.uploadPresentSizeStr
                }

                UploadState.PREPARING -> {
                    status = "等待中"
                    icon = R.drawable.ic_upload_status_wait

                    progressBar.progress = info?.uploadPresent ?: 0
                    tvUploadSize.text = info?.uploadPresentSizeStr
                }

                // Leaves the status empty and the icon at -1, so the status text is cleared;
                // progress, size, icon and text come from refreshProgress.
                UploadState.IN_PROGRESS -> {
                }

                UploadState.PAUSED, UploadState.FAILED -> {
                    status = "已暂停"
                    icon = R.drawable.ic_upload_status_pause

                    progressBar.progress = info?.uploadPresent ?: 0
                    tvUploadSize.text = info?.uploadPresentSizeStr
                }

                // Both states look the same: a full bar, the full size string and the syncing
                // icon.
                UploadState.SYNCING, UploadState.COMPLETED -> {
                    status = "正在同步"
                    icon = R.drawable.ic_upload_status_syncing2

                    progressBar.progress = 100
                    tvUploadSize.text = info?.uploadPresentFullSizeStr
                }

                else -> {
                }
            }

            tvUploadStatus.text = status
            if (icon != -1) {
                ivUploadStatus.loadImage(icon)
            }
        }
    }
}
