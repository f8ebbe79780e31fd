/*
 * Configures a BindingAdapter so each MenuCheckBean shows as a menu row with its text and an icon
 * reflecting a toggle. Navigation, sound and input toggles come from dialog.menuState, the
 * professional toggle from stored preferences, and any other menu id shows the unchecked icon. A
 * row tap closes the dialog and passes the row's menuId to dialog.host.
 */
package app.mirito

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.PreferenceStore
import app.ui2.setClickNoRepeat
import com.drake.brv.BindingAdapter
import com.lormevio.qygf.R
import com.lormevio.qygf.api.QcpOemSdkParamsHelper
import com.lormevio.qygf.bean.MenuCheckBean
import com.lormevio.qygf.databinding.ItemNorriNiaMenuBinding
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import kotlin.reflect.typeOf

/**
 * NorriNiaMenuDialog - 菜单列表的初始化
 *
 * 按菜单状态显示各菜单项的图标，点击后关闭对话框并通知宿主。
 */
internal class PhoneMenuAdapterSetup(
    private val dialog: NorriNiaMenuDialog
) : Function2<BindingAdapter, RecyclerView, Unit> {
    override fun invoke(
        setup: BindingAdapter,
        recyclerView: RecyclerView
    ) {
        // 注册 MenuCheckBean 条目的布局
        val layout = R.layout.item_phone_play_menu
        // The layout goes into interfacePool when MenuCheckBean is an interface and into typePool
        // otherwise.
        if (Modifier.isInterface(MenuCheckBean::class.java.modifiers)) {
            setup.interfacePool[typeOf<MenuCheckBean>()] = { layout }
        } else {
            setup.typePool[typeOf<MenuCheckBean>()] = { layout }
        }
        setup.onBind {
            // 复用已有的 ViewBinding，否则通过反射调用 bind() 创建
            val binding: ItemNorriNiaMenuBinding? = if (viewBinding == null) {
                try {
                    // The generated bind(View) is called once per holder and cached in
                    // viewBinding; if it throws, the row is left unbound.
                    val bound = ItemNorriNiaMenuBinding::class.java
                        .getMethod("bind", View::class.java)
                        .invoke(null, itemView) as? ItemNorriNiaMenuBinding
                    viewBinding = bound
                    bound
                } catch (e: InvocationTargetException) {
                    null
                }
            } else {
                viewBinding as? ItemNorriNiaMenuBinding
            }
            if (binding != null) {
                val item = getModel<MenuCheckBean>()
                // Starting from the unchecked icon means ids without a branch below, and recycled
                // rows, never keep a checked icon from an earlier model.
                binding.ivIcon.setImageResource(item.iconUnChecked)
                binding.tvText.text = item.text

                // menuState is read on each bind, so a row's icon changes only when the row is
                // bound again after the state changes.
                when (item.menuId) {
                    MenuCheckBean.PHONE_MENU_NAV -> {
                        binding.ivIcon.setImageResource(
                            if (dialog.menuState.navigationVisible)
                                item.iconChecked
                            else
                                item.iconUnChecked
                        )
                    }
                    MenuCheckBean.PHONE_MENU_SOUND -> {
                        binding.ivIcon.setImageResource(
                            if (dialog.menuState.soundOn)
                                item.iconChecked
                            else
                                item.iconUnChecked
                        )
                    }
                    MenuCheckBean.PHONE_MENU_INPUT -> {
                        binding.ivIcon.setImageResource(
                            if (dialog.menuState.localInputOn)
                                item.iconChecked
                            else
                                item.iconUnChecked
                        )
                    }
                    MenuCheckBean.PHONE_MENU_PROFESSIONAL -> {
                        binding.ivIcon.setImageResource(
                            if (PreferenceStore.getInstance().prefs.getBoolean(QcpOemSdkParamsHelper.getSdkUserToken() + "qcp_phone_professional", false))
                                item.iconChecked
                            else
                                item.iconUnChecked
                        )
                    }
                }

                // item is captured at bind time, and the dialog closes before the host handles the
                // selection.
                binding.root.setClickNoRepeat(500) {
                    dialog.dismiss()
                    dialog.host.onMenuSelected(item.menuId)
                }

            }
        }

    }
}
