package uploadui

import androidx.recyclerview.widget.RecyclerView
import app.oss.FileOssHelper
import app.ui2.setClickNoRepeat
import app.ui2.setViewVisible
import com.drake.brv.BindingAdapter
import com.lormevio.qygf.R
import com.lormevio.qygf.bean.upload.UploadInfo
import com.lormevio.qygf.databinding.ActivityFileUploadStatusBinding
import com.lormevio.qygf.databinding.ItemFileUploadRecordBinding

/**
 * Rows of the history list of the transfer-list screen. Each row shows a finished task in a
 * FileSyncView; sliding it open and tapping delete drops the record from the queue and the disk.
 */
class UploadCompleteListBinder(private val binding: ActivityFileUploadStatusBinding) :
    (BindingAdapter, RecyclerView) -> Unit {

    override fun invoke(adapter: BindingAdapter, recyclerView: RecyclerView) {
        adapter.addType<UploadInfo>(R.layout.item_file_upload_record)
        adapter.onBind {
            val itemBinding = getBinding<ItemFileUploadRecordBinding>()
            val model = getModel<UploadInfo>()
            itemBinding.fileSyncView.setData(model)
            itemBinding.flDelete.setClickNoRepeat(500L) {
                adapter.mutable.remove(model)
                adapter.notifyDataSetChanged()
                FileOssHelper.removeFile(model)
                binding.tvUploadCompleteTitle.text = "历史记录(${adapter.mutable.size})"
                binding.clCompleteListEmpty.setViewVisible(adapter.mutable.isEmpty())
            }
        }
    }
}
