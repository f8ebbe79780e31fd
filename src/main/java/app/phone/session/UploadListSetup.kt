/*
 * Configures a BRV BindingAdapter so a recycler list shows UploadInfo rows, each with a delete
 * button. Invoking the setup registers one item layout for the UploadInfo type and an onBind
 * callback. On a row's first bind, the binder creates and caches its ViewBinding, then fills the
 * upload view from the model and wires the delete button. Deleting removes the row from the
 * adapter's mutable list, refreshes the whole list and cancels that upload through FileOssHelper.
 */
package app.phone.session

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.mutable
import com.lormevio.qygf.R
import app.oss.FileOssHelper
import app.ui2.setClickNoRepeat
import com.lormevio.qygf.bean.upload.UploadInfo
import com.lormevio.qygf.databinding.ActivityFileUploadForCloudSpaceBinding
import com.lormevio.qygf.databinding.ItemFileUploadingBinding
import java.lang.reflect.InvocationTargetException
import kotlin.reflect.typeOf

class UploadListSetup(private val binding: ActivityFileUploadForCloudSpaceBinding) :
    (BindingAdapter, RecyclerView) -> Unit {
    object UploadItemLayout : (Any, Int) -> Int {
        override fun invoke(model: Any, position: Int): Int {
            return R.layout.item_file_uploading
        }
    }

    class UploadItemBinder(
        private val binding: ActivityFileUploadForCloudSpaceBinding
    ) : (BindingAdapter.BindingViewHolder) -> Unit {

        class UploadItemDeleteClick(
            private val binding: ActivityFileUploadForCloudSpaceBinding,
            private val holder: BindingAdapter.BindingViewHolder,
            private val model: UploadInfo
        ) : (View) -> Unit {
            override fun invoke(view: View) {
                // Reads layoutPosition at click time rather than bind time, so the removed index
                // reflects any earlier removals.
                binding.rvList.run { mutable.removeAt(holder.layoutPosition) }
                binding.rvList.run { bindingAdapter.notifyDataSetChanged() }
                FileOssHelper.cancelUpload(model)
            }
        }

        override fun invoke(holder: BindingAdapter.BindingViewHolder) {
            // 首次绑定时通过反射调用 bind 创建 ViewBinding 并缓存
            val itemBinding = if (holder.viewBinding == null) {
                try {
                    // The static bind(View) is looked up by reflection; if it throws, the
                    // InvocationTargetException is caught and the row stays unbound.
                    val bound = ItemFileUploadingBinding::class.java.getMethod("bind", View::class.java)
                        .invoke(null, holder.itemView) as? ItemFileUploadingBinding
                    holder.viewBinding = bound
                    bound
                } catch (e: InvocationTargetException) {
                    null
                }
            } else {
                holder.viewBinding as? ItemFileUploadingBinding
            }

            if (itemBinding != null) {
                val model = holder.getModel<UploadInfo>()
                itemBinding.fileUploadView.setData(model)
                itemBinding.flDelete.setClickNoRepeat(500,
                    UploadItemDeleteClick(binding, holder, model))
            }
        }
    }

    override fun invoke(adapter: BindingAdapter, recyclerView: RecyclerView) {
        // Every UploadInfo model maps to the same uploading item layout, whatever its position.
        adapter.interfacePool.put(typeOf<UploadInfo>(), UploadItemLayout)
        adapter.onBind(UploadItemBinder(binding))
    }
}
