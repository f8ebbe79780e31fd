package uploadui

import androidx.recyclerview.widget.RecyclerView
import app.oss.FileOssHelper
import app.ui2.setClickNoRepeat
import app.ui2.setViewVisible
import com.drake.brv.BindingAdapter
import com.lormevio.qygf.R
import com.lormevio.qygf.bean.upload.UploadInfo
import com.lormevio.qygf.databinding.ActivityFileUploadStatusBinding
import com.lormevio.qygf.databinding.ItemFileUploadingBinding

/**
 * Rows of the uploading list of the transfer-list screen. Each row shows its task in a
 * FileUploadView; sliding it open and tapping delete cancels that upload.
 */
class UploadListBinder(private val binding: ActivityFileUploadStatusBinding) :
    (BindingAdapter, RecyclerView) -> Unit {

    override fun invoke(adapter: BindingAdapter, recyclerView: RecyclerView) {
        adapter.addType<UploadInfo>(R.layout.item_file_uploading)
        adapter.onBind {
            val itemBinding = getBinding<ItemFileUploadingBinding>()
            val model = getModel<UploadInfo>()
            itemBinding.fileUploadView.setData(model)
            itemBinding.flDelete.setClickNoRepeat(500L) {
                adapter.mutable.remove(model)
                adapter.notifyDataSetChanged()
                FileOssHelper.cancelUpload(model)
                binding.tvUploadTitle.text = "正在上传(${adapter.mutable.size})"
                binding.clListEmpty.setViewVisible(adapter.mutable.isEmpty())
            }
        }
    }
}
