/*
 * Sets up a resolution picker list on a BRV BindingAdapter for the play menu. Each row shows a
 * PhoneResolution's text and is marked selected when its id matches the activity's current
 * selection. Tapping a row finds the resolution with the same id in activity.resolutions and
 * passes its size and bitrate to the SDK's stream config. The id is then saved to PreferenceStore
 * under a per-user key, the menu label is updated, the list is closed and a toast confirms the
 * switch. The RecyclerView argument is not read.
 */
package app.phone.session

import android.view.View
import app.toast.ToastUtils
import app.ui.PreferenceStore
import app.ui2.hideView
import app.ui2.setClickNoRepeat
import app.ui2.setViewVisible
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.lormevio.qygf.R
import com.lormevio.qygf.api.QcpOemSdkParamsHelper
import com.lormevio.qygf.bean.PhoneResolution
import com.lormevio.qygf.databinding.DialogQualeRioPlayMenuBinding
import com.lormevio.qygf.databinding.ItemNorriNiaGameResolutionBinding
import com.lormevio.qygf.ui.act.QualeRioPlayActivity
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import kotlin.reflect.typeOf

class QualeRioPlayResolutionListSetup(
    private val activity: QualeRioPlayActivity,
    private val menu: DialogQualeRioPlayMenuBinding
) : (BindingAdapter, RecyclerView) -> Unit {
    override fun invoke(adapter: BindingAdapter, list: RecyclerView) {
        val layoutId = R.layout.item_phone_play_game_resolution
        // Interface types are registered in interfacePool and other classes in typePool, so rows
        // map to the same layout either way.
        if (Modifier.isInterface(PhoneResolution::class.java.modifiers)) {
            adapter.interfacePool[typeOf<PhoneResolution>()] = { layoutId }
        } else {
            adapter.typePool[typeOf<PhoneResolution>()] = { layoutId }
        }
        adapter.onBind {
            val item = getModel<PhoneResolution>()

            // Bind the item view reflectively when no binding is cached yet
            val itemBinding: ItemNorriNiaGameResolutionBinding? = if (viewBinding == null) {
                // The static bind(View) is found by reflection and its result is stored in
                // viewBinding, so later binds of the same holder reuse it. If bind throws, the row
                // is left unbound and is not filled.
                try {
                    val result = ItemNorriNiaGameResolutionBinding::class.java.getMethod(
                        "bind",
                        View::class.java
                    ).invoke(
                        null,
                        itemView
                    ) as? ItemNorriNiaGameResolutionBinding
                    viewBinding = result
                    result
                } catch (e: InvocationTargetException) {
                    null
                }
            } else {
                viewBinding as? ItemNorriNiaGameResolutionBinding
            }
            if (itemBinding == null) return@onBind
            val selected = activity.getSelectedResolution()
            itemBinding.tvText.text = item.text
            // Selection is matched by id, not by object identity. When getSelectedResolution
            // returns null, no row is marked.
            itemBinding.tvText.isSelected = selected?.id == item.id
            itemBinding.ivSelected.setViewVisible(selected?.id == item.id)
            itemBinding.root.setClickNoRepeat(500L) {
                // The row's id is looked up again in activity.resolutions. If it is absent, the
                // stream config is left unchanged, but the preference, the label and the toast
                // still change.
                val newResolution =
                    activity.resolutions.firstOrNull { item.id == it.id }
                if (newResolution != null) {
                    activity.sdk?.setStreamConfig(
                        newResolution.width,
                        newResolution.height,
                        newResolution.bitRate,
                        30,
                    )
                }
                val store = PreferenceStore.getInstance()
                // The key is the SDK user token followed by a fixed suffix, so each user keeps
                // their own saved choice. For example, token "u1" gives
                // "u1params_phone_play_game_config_resolution".
                store.putString(
                    QcpOemSdkParamsHelper.getSdkUserToken() + "params_phone_play_game_config_resolution",
                    item.id
                )
                menu.tvResolution.text = item.text
                menu.clResolutionList.hideView()
                ToastUtils.show(activity.getString(R.string.phone_resolution_switch, item.text))
            }
        }
    }
}
