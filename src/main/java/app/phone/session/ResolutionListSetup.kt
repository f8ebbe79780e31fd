/*
 * Sets up a resolution list by registering PhoneResolution rows on a BindingAdapter. Each row
 * shows its text and is marked selected when its id matches the activity's current resolution.
 * Clicking a row applies that resolution's stream profile to the SDK and stores the id per user
 * token. It then updates the menu label, hides the list and shows a toast.
 */
package app.phone.session

import androidx.recyclerview.widget.RecyclerView
import app.ui.PreferenceStore
import app.ui2.hideView
import app.ui2.setClickNoRepeat
import app.ui2.setViewVisible
import app.toast.ToastUtils
import com.drake.brv.BindingAdapter
import com.lormevio.qygf.R
import com.lormevio.qygf.api.QcpOemSdkParamsHelper
import com.lormevio.qygf.bean.PhoneResolution
import com.lormevio.qygf.databinding.DialogQualeRioPlayMenuBinding
import com.lormevio.qygf.databinding.ItemNorriNiaGameResolutionBinding
import com.lormevio.qygf.ui.act.PhoneOfficialGamePlayYsActivity
import java.lang.reflect.InvocationTargetException
import android.view.View

class ResolutionListSetup(private val activity: PhoneOfficialGamePlayYsActivity, private val binding: DialogQualeRioPlayMenuBinding) :
    (BindingAdapter, RecyclerView) -> Unit {
    override fun invoke(adapter: BindingAdapter, recyclerView: RecyclerView) {
                adapter.addType<PhoneResolution>(R.layout.item_phone_play_game_resolution)
                adapter.onBind {
                    getModel<PhoneResolution>().run {
                        // Reuse the holder's binding, or bind the item view reflectively once and cache it
                        val itemBinding = if (viewBinding == null) {
                            try {
                                (ItemNorriNiaGameResolutionBinding::class.java
                                    .getMethod("bind", View::class.java)
                                    .invoke(null, itemView) as? ItemNorriNiaGameResolutionBinding)
                                    .also { newBinding -> viewBinding = newBinding }
                            } catch (e: InvocationTargetException) {
                                // The holder's binding stays null, so the next bind of this holder
                                // tries the reflective bind again and the row is left unfilled
                                // this time.
                                null
                            }
                        } else {
                            viewBinding as? ItemNorriNiaGameResolutionBinding
                        }
                        if (itemBinding != null) {
                            // This is looked up on every bind, so the marks follow the activity's
                            // current choice; a null result leaves no row marked.
                            val currentResolutionIndex = activity.findCurrentResolution()
                            itemBinding.tvText.text = text
                            itemBinding.tvText.isSelected = currentResolutionIndex?.id == id
                            itemBinding.ivSelected.setViewVisible(currentResolutionIndex?.id == id)
                            // Clicks within 500 ms of the last one are dropped.
                            itemBinding.root.setClickNoRepeat(500) {
                                // The row's id is resolved against the activity's resolution list.
                                // With no match, or with a null sdk, the stream profile is not
                                // changed, but the id is still stored and the label, list and
                                // toast still update.
                                val tmpResolution = activity.resolutions.find { it.id == id }
                                tmpResolution?.let {
                                    activity.sdk?.setStreamProfile(
                                        tmpResolution.width,
                                        tmpResolution.height,
                                        30,
                                        tmpResolution.bitRate
                                    )
                                }

                                // Prefixing the key with the SDK user token keeps a separate
                                // stored resolution for each token.
                                PreferenceStore.getInstance().putString(
                                    "${QcpOemSdkParamsHelper.getSdkUserToken()}params_phone_play_game_config_resolution",
                                    id
                                )

                                binding.tvResolution.text = text
                                binding.clResolutionList.hideView()
                                ToastUtils.show(
                                    activity.getString(R.string.phone_resolution_switch, text)
                                )
                            }
                        }
                    }
                }
    }
}
