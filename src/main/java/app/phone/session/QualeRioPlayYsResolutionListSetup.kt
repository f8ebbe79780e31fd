/*
 * Configures the resolution menu's list so each row shows a resolution and marks the one the
 * activity reports as current. Tapping a row pushes that resolution's width, height and bit rate
 * to the cloud SDK, saves the choice under the user's token and updates the menu label.
 */
package app.phone.session

import androidx.recyclerview.widget.RecyclerView
import app.ui.PreferenceStore.Companion.getInstance as keyValueStore
import app.toast.showToast
import app.ui2.hideView
import app.ui2.setClickNoRepeat
import app.ui2.setViewVisible
import com.drake.brv.BindingAdapter
import com.lormevio.qygf.R
import com.lormevio.qygf.api.QcpOemSdkParamsHelper
import com.lormevio.qygf.bean.PhoneResolution
import com.lormevio.qygf.databinding.DialogQualeRioPlayMenuBinding
import com.lormevio.qygf.databinding.ItemNorriNiaGameResolutionBinding
import com.lormevio.qygf.ui.act.QualeRioPlayYsActivity

/**
 * 分辨率列表 RecyclerView 的适配器配置。
 */
class QualeRioPlayYsResolutionListSetup(
    private val activity: QualeRioPlayYsActivity,
    private val binding: DialogQualeRioPlayMenuBinding,
) : (BindingAdapter, RecyclerView) -> Unit {

    override fun invoke(setup: BindingAdapter, recyclerView: RecyclerView) {
        setup.addType<PhoneResolution>(R.layout.item_phone_play_game_resolution)
        setup.onBind {
            val item = getModel<PhoneResolution>()
            val itemBinding = getBindingOrNull<ItemNorriNiaGameResolutionBinding>() ?: return@onBind

            // Selection is recomputed from the activity on every bind, so rows show a new choice
            // only after they are rebound.
            val currentResolution = activity.findCurrentResolution()
            itemBinding.tvText.text = item.text
            val isSelected = currentResolution?.id == item.id
            itemBinding.tvText.isSelected = isSelected
            itemBinding.ivSelected.setViewVisible(isSelected)

            // Clicks are debounced at 500 ms; if no resolution in the activity's list matches the
            // id or the SDK is null, no profile is sent, yet the choice is still saved and shown.
            itemBinding.root.setClickNoRepeat(500L) {
                activity.resolutions.firstOrNull { entry -> entry.id == item.id }?.let { resolution ->
                    activity.cloudAppSdk?.setStreamProfile(
                        resolution.width,
                        resolution.height,
                        30,
                        resolution.bitRate,
                    )
                }
                // 按用户 token 保存所选分辨率
                keyValueStore()
                    .putString(QcpOemSdkParamsHelper.getSdkUserToken() + "params_phone_play_game_config_resolution", item.id)
                binding.tvResolution.text = item.text
                // The list closes after a pick, then a toast reports the new resolution text.
                binding.clResolutionList.hideView()
                showToast(activity.getString(R.string.phone_resolution_switch, item.text))
            }
        }
    }
}
