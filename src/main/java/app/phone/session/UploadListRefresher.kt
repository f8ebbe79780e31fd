/*
 * Rebuilds the upload screen from FileOssHelper.uploadList. It keeps active entries, sorts them by
 * start time, pushes them to the RecyclerView, and switches the state layout between the empty and
 * content views.
 */
package app.phone.session

import com.drake.brv.utils.setModels
import com.drake.statelayout.StateLayout
import com.lormevio.qygf.bean.upload.UploadInfo
import com.lormevio.qygf.bean.upload.UploadState
import com.lormevio.qygf.databinding.ActivityFileUploadForCloudSpaceBinding
import com.lormevio.qygf.ui.act.CLoudSpacePhoneFileUploadActivity
import app.oss.FileOssHelper
import app.oss.UploadStartTimeComparator

class UploadListRefresher(
    private val activity: CLoudSpacePhoneFileUploadActivity,
    private val binding: ActivityFileUploadForCloudSpaceBinding
) : (StateLayout, Any?) -> Unit {
    override fun invoke(stateLayout: StateLayout, any: Any?) {
        val currentList = FileOssHelper.uploadList
        val filtered = mutableListOf<UploadInfo>()
        for (upload in currentList) {
            // This keeps entries whose state compares at or below SYNCING.
            if (upload.uploadTaskState <= UploadState.SYNCING) {
                filtered.add(upload)
            }
        }
        // The activity gets its own mutable list, so later removals such as removeIf do not change
        // FileOssHelper.uploadList.
        activity.uploadList = filtered.toMutableList()
        if (activity.uploadList.size > 1) {
            activity.uploadList.sortWith(UploadStartTimeComparator())
        }
        binding.rvList.setModels(activity.uploadList)
        if (activity.uploadList.isEmpty()) {
            binding.state.showEmpty()
        } else {
            binding.state.showContent()
        }
    }
}
