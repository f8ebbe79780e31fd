/*
 * Reacts to an upload update on the UI thread. When the upload reaches RECORD_COMPLETED, it
 * removes every entry with the same uploadId from the activity's list and shows a toast for app
 * uploads. The empty or content state and the adapter are refreshed after every update, completed
 * or not.
 */
package app.phone.session

import app.toast.ToastUtils
import com.drake.brv.utils.bindingAdapter
import com.lormevio.qygf.bean.upload.AppInfo
import com.lormevio.qygf.bean.upload.UploadInfo
import com.lormevio.qygf.bean.upload.UploadState
import com.lormevio.qygf.ui.act.CLoudSpacePhoneFileUploadActivity

class UploadRemovalHandler(
    private val activity: CLoudSpacePhoneFileUploadActivity
) : (UploadInfo) -> Unit {
    override fun invoke(uploadInfo: UploadInfo) {
        // The list and the views are only changed on the main thread, since updates may arrive
        // from another thread.
        activity.runOnUiThread { refreshAfterUpdate(uploadInfo, activity) }
    }

    companion object {
        fun refreshAfterUpdate(
            uploadInfo: UploadInfo,
            activity: CLoudSpacePhoneFileUploadActivity
        ) {
            if (uploadInfo.uploadTaskState == UploadState.RECORD_COMPLETED) {
                activity.uploadList.removeIf { isSameUpload(uploadInfo, it) }
                if (uploadInfo is AppInfo) {
                    ToastUtils.show("${uploadInfo.apkName}上传成功")
                }
            }
            if (activity.uploadList.isEmpty()) {
                activity.mViewBind.state.showEmpty()
            } else {
                activity.mViewBind.state.showContent()
            }
            // A full refresh is used because removeIf may have dropped any number of rows.
            activity.mViewBind.rvList.bindingAdapter.notifyDataSetChanged()
        }

        private fun isSameUpload(uploadInfo: UploadInfo, other: UploadInfo): Boolean {
            return other.uploadId == uploadInfo.uploadId
        }
    }
}
