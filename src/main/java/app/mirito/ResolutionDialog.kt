/*
 * Side dialog that lists the resolutions from the host activity's menu state, highlights the
 * current one and reports a tapped id back to the activity before closing. The host activity must
 * implement NorriNiaMenuDialog.MenuHost. The state is read once when the view is built, so the
 * highlight matches resolutionId at that moment.
 */
package app.mirito

import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.lormevio.qygf.R
import com.lormevio.qygf.bean.MenuTxtCheckBean
import com.lormevio.qygf.databinding.FragmentNorriNiaProResolutionBinding
import com.lormevio.qygf.databinding.ItemNorriNiaProGroupBinding
import app.ui2.setClickNoRepeat

class ResolutionDialog : BaseSideDialogFragment() {
    override val preferredWidthDp = 220

    override fun createContentView(inflater: LayoutInflater): View {
        val vb = FragmentNorriNiaProResolutionBinding.inflate(inflater)

        // This cast throws ClassCastException if the activity does not implement MenuHost.
        val state = (requireActivity() as NorriNiaMenuDialog.MenuHost).getMenuState()

        // Touching the top barrier view closes the dialog.
        vb.vTopBarrier.setClickNoRepeat(500) {
            dismiss()
        }

        vb.rvResolution.linear()
            .setup {
                addType<MenuTxtCheckBean> {
                    R.layout.item_phone_play_pro_group
                }
                onBind {
                    val model = getModel<MenuTxtCheckBean>()
                    val itemBinding = getBinding<ItemNorriNiaProGroupBinding>()

                    itemBinding.tvName.apply {
                        text = model.text
                        // Items are matched by id, so only an item whose id equals
                        // state.resolutionId is highlighted.
                        isSelected = model.id == state.resolutionId
                        setTextColor(
                            ContextCompat.getColor(
                                context,
                                when {
                                    // A selected item takes the theme color in either orientation.
                                    // Otherwise it is white when isLandscape() is true and black
                                    // when it is false.
                                    isSelected -> R.color.theme_color
                                    isLandscape() -> R.color.white
                                    else -> R.color.black
                                }
                            )
                        )
                        // The activity receives the chosen id before the dialog is dismissed.
                        setClickNoRepeat(500) {
                            (requireActivity() as NorriNiaMenuDialog.MenuHost).onResolutionSelected(model.id)
                            dismiss()
                        }
                    }
                }
            }
            .setModels(state.resolutions)

        return vb.root
    }
}
