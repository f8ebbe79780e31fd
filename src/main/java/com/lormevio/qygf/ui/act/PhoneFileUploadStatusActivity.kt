/*
 * Shows the transfer list in two sections. The pending section lists FileOssHelper's active
 * uploads, and the history section lists records past SYNCING that have an instance code. Each
 * section has a count title, a collapsible header, an empty view and swipeable rows. An
 * UploadStatusCallback holding both lists becomes the helper's callback. Then local completed
 * files are synced, phone-task syncing starts when there are task ids, and uploads start.
 */
package com.lormevio.qygf.ui.act

import android.os.Bundle
import android.widget.ImageView
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.lormevio.qygf.basic.act.BasicTitleVBActivity
import com.lormevio.qygf.bean.upload.UploadState
import com.lormevio.qygf.databinding.ActivityFileUploadStatusBinding
import com.lormevio.qygf.widgets.SwipeItemLayout
import app.ui2.setClickNoRepeat
import app.ui2.showView
import app.oss.FallbackComparator
import app.oss.FileOssHelper
import app.oss.UploadSyncTimeComparator
import app.phone.session.FileUploadCompleteToggleClick
import app.phone.session.FileUploadListToggleClick
import uploadui.UploadCompleteListBinder
import uploadui.UploadListBinder
import uploadui.UploadStatusCallback

class PhoneFileUploadStatusActivity : BasicTitleVBActivity<ActivityFileUploadStatusBinding>() {



    override fun onContentInit(savedInstanceState: Bundle?) {
        statusBarMode(false)
        title("传输列表")
        val pendingUploads = FileOssHelper.getActiveUploadList()
        val uploads = FileOssHelper.uploadList
        var filteredUploads = uploads.filter {
            // Keeps records whose state compares greater than SYNCING and whose instanceCode is
            // non-empty.
            it.uploadTaskState > UploadState.SYNCING && it.instanceCode.isNotEmpty()
        }
        if (filteredUploads.isNotEmpty()) {
            // Sorted by UploadSyncTimeComparator, wrapped in FallbackComparator.
            filteredUploads =
                filteredUploads.sortedWith(FallbackComparator(UploadSyncTimeComparator()))
        }
        // A mutable copy; the same instance goes to the history adapter and to
        // UploadStatusCallback below.
        val uploadList = filteredUploads.toMutableList()
        mViewBind.run {
            tvUploadTitle.text = "正在上传(${pendingUploads.size})"
            tvUploadCompleteTitle.text = "历史记录(${uploadList.size})"
            // Both arrows start at 90°. rotateIcon changes the current angle by ±90° rather than
            // setting an absolute one.
            ivArrow.rotation = 90f
            ivArrow2.rotation = 90f
            // setClickNoRepeat is given 500 ms for each header's toggle handler.
            clTitle.setClickNoRepeat(
                500L,
                FileUploadListToggleClick(this, this@PhoneFileUploadStatusActivity)
            )
            clCompleteTitle.setClickNoRepeat(
                500L,
                FileUploadCompleteToggleClick(this, this@PhoneFileUploadStatusActivity)
            )
            if (pendingUploads.isEmpty()) {
                clListEmpty.showView()
            }
            if (uploadList.isEmpty()) {
                clCompleteListEmpty.showView()
            }
            rvList.addOnItemTouchListener(
                SwipeItemLayout.SwipeTouchListener(this@PhoneFileUploadStatusActivity)
            )
            rvList.linear().setup(UploadListBinder(this)).setModels(pendingUploads)
            rvCompleteList.addOnItemTouchListener(
                SwipeItemLayout.SwipeTouchListener(this@PhoneFileUploadStatusActivity)
            )
            rvCompleteList.linear().setup(UploadCompleteListBinder(this)).setModels(uploadList)
        }
        // The callback gets the same list instances the two adapters were given.
        statusCallback = UploadStatusCallback(this, pendingUploads, uploadList)
        FileOssHelper.uploadCallback = statusCallback
        // Scans the whole helper list again, not the history filter, for local files that finished
        // uploading.
        val localCompletedUploads = FileOssHelper.uploadList.filter {
            it.uploadTaskState == UploadState.COMPLETED && it.isFromLocal
        }

        if (localCompletedUploads.isNotEmpty()) {
            localCompletedUploads.forEach {
                FileOssHelper.syncFile(it, this)
            }
        }

        if (FileOssHelper.phoneTaskIds.isNotEmpty()) {
            // Syncing starts only when the helper has phone task ids.
            FileOssHelper.startSyncScope(this)
        }

        FileOssHelper.startUpload(this)

    }

    /**
     * Kept so onDestroy can tell by identity whether the helper still holds this screen's
     * callback.
     */
    private var statusCallback: UploadStatusCallback? = null

    override fun onDestroy() {
        super.onDestroy()
        // The shared helper lets go of this closed screen, unless another screen's callback has
        // replaced it.
        if (FileOssHelper.uploadCallback === statusCallback) FileOssHelper.uploadCallback = null
    }

    /**
     * rotationBy adds the angle over 200 ms, so the final angle depends on the current one. For
     * example, 90° turns to 180° on expand and to 0° on collapse.
     */
    fun rotateIcon(imageView: ImageView, isExpand: Boolean) {
        val angle = if (isExpand) 90f else -90f
        imageView.animate()
            .rotationBy(angle)
            .setDuration(200)
            .start()
    }



}
