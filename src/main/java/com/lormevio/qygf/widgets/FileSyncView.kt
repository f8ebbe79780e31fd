/*
 * Shows one upload row for either an app or an image, with its sync status. setData binds the
 * fields and hooks this view's listener onto the item. The listener's success and failure
 * callbacks post refreshViews to the main thread, which maps uploadTaskState to the status text.
 * The listener is set on attach and cleared on detach, so the item stops calling a view that is
 * off screen.
 */
package com.lormevio.qygf.widgets

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lormevio.qygf.bean.ImageInfo
import com.lormevio.qygf.bean.upload.AppInfo
import com.lormevio.qygf.bean.upload.OnSyncListener
import com.lormevio.qygf.bean.upload.UploadInfo
import com.lormevio.qygf.bean.upload.UploadState
import com.lormevio.qygf.databinding.LayoutFileSyncBinding
import app.ui2.loadImage

class FileSyncView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Lets sync callbacks arriving on any thread update views on the main thread.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    private var binding: LayoutFileSyncBinding? = null
    private var uploadInfo: UploadInfo? = null

    /**
     * Success and failure both just re-read the item's state.
     */
    private val syncListener = object : OnSyncListener {
        override fun onSyncFail() {
            updateUploadStatusUI()
        }

        override fun onSyncSuccess() {
            updateUploadStatusUI()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    init {
        initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Covers items set before this view was attached.
        uploadInfo?.syncListener = syncListener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the item's reference back to this view.
        uploadInfo?.syncListener = null
    }

    private fun initView() {
        binding = LayoutFileSyncBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun updateUploadStatusUI() {
        // Posting defers the status update to a later main-loop pass.
        mainHandler.post {
            refreshViews(this)
        }
    }

    fun setData(uploadInfo: UploadInfo) {
        this.uploadInfo = uploadInfo
        binding?.run {
            // Any other UploadInfo type leaves the icon and name from the previous binding.
            when (uploadInfo) {
                is AppInfo -> {
                    ivIcon.setImageDrawable(uploadInfo.apkIcon)
                    tvAppName.text = uploadInfo.apkName
                }

                is ImageInfo -> {
                    ivIcon.loadImage(uploadInfo.localFilePath)
                    tvAppName.text = uploadInfo.fileName
                }
            }
            tvInstanceName.text = uploadInfo.instanceName
            tvUploadCompleteTime.text = uploadInfo.uploadCompleteTimeStr
        }
        this.uploadInfo = uploadInfo
        // A row bound again while attached gets no onAttachedToWindow, so its new info is given
        // the listener here.
        if (isAttachedToWindow) uploadInfo.syncListener = syncListener
        // The status text is filled in by the posted refresh, not synchronously.
        updateUploadStatusUI()
    }

    private fun refreshViews(view: FileSyncView) {
        // The three in-progress states share one label. A null item or an unlisted state shows
        // empty text.
        view.binding?.tvUploadStatus?.text = when (view.uploadInfo?.uploadTaskState) {
            UploadState.SYNCING,
            UploadState.COMPLETED,
            UploadState.PARSING -> "上传中"

            UploadState.SYNC_COMPLETED -> "上传成功"
            UploadState.SYNC_FAILED -> "上传失败"

            else -> ""
        }

        // Refreshed together with the status so both reflect the item's latest values.
        view.binding?.tvUploadCompleteTime?.text = view.uploadInfo?.uploadCompleteTimeStr
    }
}
