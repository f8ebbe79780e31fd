package uploadui

import app.oss.FallbackComparator
import app.oss.UploadSyncTimeComparator
import app.ui2.setViewVisible
import com.drake.brv.utils.bindingAdapter
import com.lormevio.qygf.bean.upload.UploadInfo
import com.lormevio.qygf.ui.act.PhoneFileUploadStatusActivity

/**
 * FileOssHelper's callback while the transfer-list screen is open. It hears each task that ends
 * (parse error, sync done or failed, record done), takes it off the uploading list and, when it
 * belongs to a cloud phone, puts it in the history, newest first; titles and empty views follow.
 * The two lists are the ones the screen's adapters show.
 */
class UploadStatusCallback(
    private val activity: PhoneFileUploadStatusActivity,
    private val pending: List<UploadInfo>,
    private val history: MutableList<UploadInfo>
) : (UploadInfo) -> Unit {

    override fun invoke(uploadInfo: UploadInfo) {
        activity.runOnUiThread { update(uploadInfo) }
    }

    private fun update(uploadInfo: UploadInfo) {
        val binding = activity.mViewBind
        (pending as? MutableList<UploadInfo>)?.removeAll { it === uploadInfo }
        if (uploadInfo.instanceCode.isNotEmpty() && history.none { it === uploadInfo }) {
            history.add(uploadInfo)
            history.sortWith(FallbackComparator(UploadSyncTimeComparator()))
        }
        binding.rvList.bindingAdapter.notifyDataSetChanged()
        binding.rvCompleteList.bindingAdapter.notifyDataSetChanged()
        binding.tvUploadTitle.text = "正在上传(${pending.size})"
        binding.tvUploadCompleteTitle.text = "历史记录(${history.size})"
        binding.clListEmpty.setViewVisible(pending.isEmpty())
        binding.clCompleteListEmpty.setViewVisible(history.isEmpty())
    }
}
