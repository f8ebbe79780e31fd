/*
 * Shows a floating menu dialog for the phone screen view: a five-column menu grid, a phone list, a
 * resolution picker, either a group chooser or a group sync toggle, and a network delay and loss
 * readout. The hosting Context supplies state through MenuHost, cast in onAttach. onViewCreated
 * binds the host's current snapshot. If that data is not ready, or the dialog's groupId differs
 * from the host's, a pre-draw listener posts a runnable on the next frame. The runnable either
 * applies a fresh snapshot or calls loadMenuState, which runs fetchState in the view's lifecycle
 * scope and passes the result to applyMenuState. menuState and groupId are the shared state.
 * binding is null outside the view's life, and each later update checks it.
 */
package app.mirito

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.grid
import com.drake.brv.utils.linear
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.lormevio.qygf.R
import com.lormevio.qygf.bean.MenuCheckBean
import com.lormevio.qygf.bean.MenuTxtCheckBean
import com.lormevio.qygf.bean.res.PhoneGroupInfo
import com.lormevio.qygf.bean.res.PhoneInstance
import com.lormevio.qygf.databinding.DialogNorriNiaMenuBinding
import com.lormevio.qygf.databinding.ItemNorriNiaFloatMenuPopBinding
import com.lormevio.qygf.databinding.PopupNorriNiaMenuBinding
import app.ui2.nullToEmpty
import app.ui2.scaleInt
import app.ui2.setClickNoRepeat
import app.ui2.showView
import app.ui2.showVipBadge
import java.util.concurrent.CancellationException
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 手机投屏页面浮窗菜单，支持：
 *
 * - 分辨率设置
 * - 手机列表与分组同步控制
 * - 网络延迟与丢包率展示
 */
class NorriNiaMenuDialog : DialogFragment() {
    /**
     * [NorriNiaMenuDialog] 宿主协议；负责提供当前菜单状态，并处理由菜单内部发出的用户操作。
     */
    interface MenuHost {
        /** 获取当前手机分组与分辨率选项等菜单展示所需数据。 */
        suspend fun fetchState(groupid: Int, force: Boolean): MenuState
        /**
         * Returns the host's current state without suspending. It is read when the view is
         * created, again in the post-draw runnable, and by reloadPhone, which takes only its
         * phone.
         */
        fun getMenuState(): MenuState

        /** 选择分辨率。 */
        fun onResolutionSelected(resolutionId: String)

        /** 选择手机。 */
        fun onPhoneSelected(phone: PhoneInstance)

        /** 选择菜单项。 */
        fun onMenuSelected(menuId: Int)
    }

    data class GroupPhoneStatus(
        val text: String,
        val color: Int,
    )

    /**
     * [NorriNiaMenuDialog] 展示与交互状态；汇总分辨率、菜单、网络与分组控制等 UI 渲染所需字段。
     */
    data class MenuState(
        val instanceCode: String,
        val phone: PhoneInstance?,
        val groups: List<PhoneGroupInfo>,
        val phones: List<PhoneInstance>,
        val groupId: Int,
        val resolutionId: String,
        val navigationVisible: Boolean,
        val resolutions: List<MenuTxtCheckBean>,
        val menus: List<MenuCheckBean>,
        val groupControl: Boolean,
        val groupSyncing: Boolean,
        val netLineAvailable: Boolean,
        val soundOn: Boolean,
        val localInputOn: Boolean,
        val dataReady: Boolean,
        val networkDelay: Int?,
        val networkLossRate: Int,
        val networkIcon: Int,
    ) {
        /**
         * Prints every field, but under the name State rather than MenuState.
         */
        override fun toString(): String {
            return "State(instanceCode=$instanceCode, phone=$phone, groups=$groups, phones=$phones, groupId=$groupId, resolutionId=$resolutionId, navigationVisible=$navigationVisible, resolutions=$resolutions, menus=$menus, groupControl=$groupControl, groupSyncing=$groupSyncing, netLineAvailable=$netLineAvailable, soundOn=$soundOn, localInputOn=$localInputOn, dataReady=$dataReady, networkDelay=$networkDelay, networkLossRate=$networkLossRate, networkIcon=$networkIcon)"
        }
    }

    /**
     * [NorriNiaMenuDialog] 首次绘制前的监听器；延迟到下一帧读取宿主菜单状态，数据已就绪且分组一致时直接展示，否则重新加载。
     */
    private class MenuLayoutListener(
        private val view: View,
        private val dialog: NorriNiaMenuDialog,
    ) : ViewTreeObserver.OnPreDrawListener {
        /**
         * Removes itself before doing anything else, so it runs only once. Returning true lets the
         * current frame draw.
         */
        override fun onPreDraw(): Boolean {
            val observer = view.viewTreeObserver
            if (observer.isAlive) {
                observer.removeOnPreDrawListener(this)
            }
            // Cleared here so that onDestroyView does not try to remove a listener that is already
            // gone.
            dialog.preDrawListener = null
            // The runnable is stored in pendingRunnable so that onDestroyView can remove it if the
            // view dies before it runs.
            val runnable = Runnable {
                dialog.pendingRunnable = null
                // Stops if the fragment is detached or its view has been recreated since the
                // listener was added, since a stale view must not be bound.
                if (!dialog.isAdded ||
                    dialog.binding?.root !== view
                ) {
                    return@Runnable
                }
                val state = dialog.host.getMenuState()
                // A host that is still loading, or that holds another group, leads to a non-forced
                // fetch for the dialog's own groupId. Otherwise the host's snapshot is applied as
                // it is.
                if (!state.dataReady ||
                    state.groupId != dialog.groupId
                ) {
                    dialog.loadMenuState(false)
                    return@Runnable
                }
                dialog.applyMenuState(state)
            }
            dialog.pendingRunnable = runnable
            view.post(runnable)
            return true
        }
    }

    /**
     * Set in onCreateView and nulled in onDestroyView. Coroutine and popup paths read it through
     * null checks because they can outlive the view.
     */
    private var binding: DialogNorriNiaMenuBinding? = null
    /**
     * Taken from the attaching Context. A host that does not implement MenuHost fails here with a
     * ClassCastException.
     */
    lateinit var host: MenuHost
    /**
     * Set in onViewCreated before any binding. applyMenuState replaces it wholesale, and
     * reloadPhone replaces only its phone.
     */
    lateinit var menuState: MenuState
    /**
     * The group this dialog shows, which can differ from the host's. The initial -1 equals
     * defaultGroupId. It is saved across recreation and passed to fetchState.
     */
    var groupId = -1
    /**
     * Holds at most one fetch, because each loadMenuState cancels the previous job.
     */
    private var syncJob: Job? = null

    /**
     * popupWindow and anchorView together record which anchor the open list popup belongs to, so
     * showListPopup can toggle it.
     */
    private var popupWindow: PopupWindow? = null
    private var anchorView: View? = null
    private var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null
    private var pendingRunnable: Runnable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = context as MenuHost
    }

    override fun onCreateDialog(state: Bundle?): Dialog {
        return Dialog(requireContext()).apply {
            // A transparent window background, so only the inflated layout is drawn.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        state: Bundle?,
    ): View? {
        binding = DialogNorriNiaMenuBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Teardown order matters. The posted runnable and the pre-draw listener go first, so
        // neither touches a dead view. Then the fetch is cancelled, the popup is dismissed, and
        // binding is dropped last.
        pendingRunnable?.let { runnable ->
            view?.removeCallbacks(runnable)
        }
        pendingRunnable = null
        view?.viewTreeObserver
            ?.takeIf { it.isAlive }
            ?.let { observer ->
                preDrawListener?.let(observer::removeOnPreDrawListener)
            }
        preDrawListener = null
        syncJob?.cancel()
        // Dismissing fires onListPopupDismissed, which also clears these fields and the anchor's
        // selected state.
        popupWindow?.dismiss()
        popupWindow = null
        anchorView = null
        binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(state: Bundle) {
        state.putInt("groupId", groupId)
        super.onSaveInstanceState(state)
    }

    /**
     * The dialog window exists by onStart, so it can be sized here.
     */
    override fun onStart() {
        super.onStart()
        updateDialogSize()
    }

    override fun onViewCreated(
        view: View,
        state: Bundle?,
    ) {
        menuState = host.getMenuState()
        // A saved group wins over the host's. For example, a saved 3 against a host group of -1
        // makes the check below install the pre-draw listener.
        groupId = state?.getInt("groupId") ?: menuState.groupId
        binding?.let {
            // The menu grid is five columns wide.
            it.rvMenu.grid(5).setup(PhoneMenuAdapterSetup(this)).models = menuState.menus
            bindPhoneHeader(it)
            it.clPhoneResolution.setClickNoRepeat(500L, PhoneResolutionClick(this, it))
            // If no resolution id matches, the text is set to null and the label shows empty.
            it.tvResolution.text =
                menuState.resolutions.firstOrNull { resolution -> menuState.resolutionId == resolution.id }?.text
            it.rvPhoneList.linear().setup(
                PhoneListSetup(this),
            ).models = getPhones()
            it.clClose.setClickNoRepeat(500L) { dismiss() }
            bindNetSwitch(it)
            it.clPhoneNetMsg.setClickNoRepeat(500L, PhoneNetLineClick(this))
            // Pull-to-refresh and the error state's retry call fetchState with force set to true.
            it.state.onRefresh {
                loadMenuState(true)
            }
            // Without group control, the row opens the group chooser. Its label is "name(num)" for
            // the current group, or the all-devices text when no group matches.
            if (!menuState.groupControl) {
                it.clPhoneAll.setClickNoRepeat(500L, PhoneGroupOpenClick(this, it))
                val group = getGroups().firstOrNull { info -> info.groupId == groupId }
                if (group != null) {
                    it.tvPhoneAll.text = "${group.name}(${group.num})"
                } else {
                    it.tvPhoneAll.text = "全部设备"
                }
            } else {
                // With group control, the three cells are rebuilt as a weighted chain. All
                // horizontal constraints are cleared, each width is set to 0 so the weights decide
                // it, and the chain style 0 spreads them. Weights of 1.0, 0.68 and 1.24 sum to
                // 2.92, so the cells get about 34%, 23% and 42% of the width left after the two
                // scaled 8 margins.
                val constraintSet =
                    ConstraintSet().apply {
                        clone(it.clPhoneList)
                        val chainIds =
                            intArrayOf(
                                it.clPhoneAll.id,
                                it.clPhoneResolution.id,
                                it.clGroupControlSync.id,
                            )
                        for (chainId in chainIds) {
                            clear(chainId, ConstraintSet.LEFT)
                            clear(chainId, ConstraintSet.RIGHT)
                            clear(chainId, ConstraintSet.START)
                            clear(chainId, ConstraintSet.END)
                            constrainWidth(chainId, 0)
                        }
                        createHorizontalChainRtl(
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.START,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.END,
                            chainIds,
                            floatArrayOf(1.0f, 0.68f, 1.24f),
                            0,
                        )
                        setMargin(it.clPhoneResolution.id, ConstraintSet.START, scaleInt(8))
                        setMargin(it.clGroupControlSync.id, ConstraintSet.START, scaleInt(8))
                        applyTo(it.clPhoneList)
                    }
                // The group chooser cannot be used during group control, so its arrow drawable and
                // click handling are removed.
                it.tvPhoneAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                it.clPhoneAll.setClickable(false)
                it.clPhoneAll.setFocusable(false)
                it.clGroupControlSync.showView()
                bindGroupControl(it)
                it.clGroupControlSync.setClickNoRepeat(
                    500L,
                    PhoneGroupSyncClick(
                        this,
                        it,
                    ),
                )
            }
            bindNetworkStatus(
                menuState.networkIcon,
                menuState.networkDelay,
                menuState.networkLossRate,
            )
            // Only ready data is shown and scrolled to. Otherwise a loading view appears until the
            // listener below resolves it.
            if (menuState.dataReady) {
                it.state.showContent()
                scrollToSelectedPhone(it)
            } else {
                it.state.showLoading(refresh = false)
            }
        }
        // Data is not ready at creation, or a recreated dialog keeps another group than the host's,
        // so loading waits until after the first draw.
        if (!menuState.dataReady || groupId != menuState.groupId) {
            // Kept in a field so that onDestroyView can remove it if the view dies before its
            // first draw.
            preDrawListener = MenuLayoutListener(view, this).also { listener ->
                view.viewTreeObserver.addOnPreDrawListener(listener)
            }
        }
    }

    /**
     * These getters read menuState, which is lateinit, so they throw before onViewCreated has set
     * it.
     */
    fun getPhone() = menuState.phone

    fun getGroups() = menuState.groups

    fun getPhones() = menuState.phones

    /**
     * Adopts the state's groupId along with it. It rebinds lists, labels and the network display,
     * but keeps the click handlers and chain layout set in onViewCreated.
     */
    private fun applyMenuState(
        state: MenuState,
    ) {
        menuState = state
        groupId = state.groupId
        binding?.let {
            it.state.showContent()
            it.rvMenu.setModels(menuState.menus)
            it.tvResolution.text =
                menuState.resolutions.firstOrNull { resolution -> menuState.resolutionId == resolution.id }?.text
            it.rvPhoneList.setModels(getPhones())
            val group = getGroups().firstOrNull { info -> info.groupId == groupId }
            if (menuState.groupControl) {
                bindGroupControl(it)
            } else {
                it.tvPhoneAll.text = group?.let { shown -> "${shown.name}(${shown.num})" } ?: "全部设备"
            }
            bindNetSwitch(it)
            bindPhoneHeader(it)
            bindNetworkStatus(
                state.networkIcon,
                state.networkDelay,
                state.networkLossRate,
            )
            scrollToSelectedPhone(it)
        }
    }

    /**
     * Matches phones by instanceCode. When nothing matches, indexOfFirst gives -1 and the list is
     * not scrolled.
     */
    private fun scrollToSelectedPhone(
        binding: DialogNorriNiaMenuBinding,
    ) {
        val index = getPhones().indexOfFirst {
            it.instanceCode == menuState.instanceCode
        }
        if (index >= 0) {
            binding.rvPhoneList.scrollToPosition(index)
        }
    }

    private fun updateDialogSize() {
        val activity = activity ?: return
        val decorView = activity.window.decorView
        // Returns while the activity is not yet measured, because zero sizes would collapse the
        // dialog.
        if (decorView.width <= 0 ||
            decorView.height <= 0
        ) {
            return
        }
        val isLandscape = resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
        val window = dialog?.window ?: return

        // A focusable window with this flag acts as if it needs no input method, so it may be
        // placed over the soft keyboard.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.CENTER)
        // Landscape uses 95% of the width. Portrait caps 95% at scaleInt(340). Height is 85% in
        // both. For example, a 2400×1080 landscape decor gives a dialog of 2280×918.
        window.setLayout(
            if (isLandscape) {
                (decorView.width * 0.95f).toInt()
            } else {
                min(scaleInt(340), (decorView.width * 0.95f).toInt())
            },
            (decorView.height * 0.85f).toInt(),
        )
    }

    /**
     * Handles a null phone: the name becomes empty and the id text is null.
     */
    private fun bindPhoneHeader(
        binding: DialogNorriNiaMenuBinding,
    ) {
        binding.ivPhoneVipLevel.showVipBadge(getPhone())
        binding.tvPhoneName.text = getPhone()?.userInstanceName.nullToEmpty()
        binding.tvPhoneId.text = getPhone()?.id
    }

    /**
     * Only the phone is taken from the host; the rest of menuState is kept. It returns when no
     * view is bound.
     */
    fun reloadPhone() {
        if (binding == null) return
        menuState = menuState.copy(phone = host.getMenuState().phone)
        binding?.let { bindPhoneHeader(it) }
    }

    /**
     * The job is tied to the view lifecycle, so destroying the view cancels it.
     */
    private fun loadMenuState(
        reloadData: Boolean,
    ) {
        syncJob?.cancel()
        syncJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Fetches the dialog's groupId rather than the host's, so a restored group is what
                // gets loaded.
                val state = host.fetchState(groupId, reloadData)
                applyMenuState(state)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other failure shows the error state, whose retry reuses the onRefresh
                // handler.
                binding?.state?.showError()
            }
        }
    }

    /**
     * The label counts the phones in the current list. While syncing, the cell is selected and
     * shows the pause text, dark text and the pause icon. When stopped, it shows resume with light
     * text.
     */
    fun bindGroupControl(
        binding: DialogNorriNiaMenuBinding,
    ) {
        binding.tvPhoneAll.text = "同步中(${getPhones().size})"
        val running = menuState.groupSyncing
        binding.clGroupControlSync.isSelected = running
        binding.tvGroupControlSync.text = if (running) {
            "暂停同步"
        } else {
            "继续同步"
        }
        binding.tvGroupControlSync.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                if (running) {
                    R.color.color_1d1d1d
                } else {
                    R.color.color_ffdb89
                },
            ),
        )
        binding.ivGroupControlSync.setImageResource(
            if (running) {
                R.drawable.ic_phone_group_control_play_pause
            } else {
                R.drawable.ic_phone_group_control_play_resume
            },
        )
    }

    /**
     * With no alternate network line, the switch icon is hidden and the row disabled, and Android
     * does not deliver touch clicks to a disabled view.
     */
    fun bindNetSwitch(
        binding: DialogNorriNiaMenuBinding,
    ) {
        val visible = menuState.netLineAvailable
        binding.ivNetSwitch.visibility = if (visible) View.VISIBLE else View.GONE
        binding.clPhoneNetMsg.setEnabled(visible)
    }

    private fun bindNetworkStatus(
        icon: Int,
        delay: Int?,
        lossRate: Int,
    ) {
        val binding = binding ?: return
        binding.ivPhoneNetStatus.setImageResource(icon)
        // A null or negative value prints as "--". For example, a delay of -1 gives "-- ms", a
        // delay of 35 gives "35 ms", and a lossRate of 2 gives "2%" under the loss label.
        binding.tvPhoneNetStatus.text = "${delay?.takeIf { it >= 0 }?.toString() ?: "--"} ms"
        binding.tvPhoneLostStatus.text = "丢包率\n${lossRate.takeIf { it >= 0 }?.toString() ?: "--"}%"
    }

    /**
     * Toggles a one-column choice list below the anchor. Tapping the same anchor while it is open
     * closes the list, and another anchor replaces it. An empty list does nothing.
     */
    fun showListPopup(
        anchor: View,
        list: List<MenuTxtCheckBean>,
        onSelected: (MenuTxtCheckBean) -> Unit,
    ) {
        if (list.isEmpty()) return
        val popupWindow = popupWindow
        if (popupWindow?.isShowing != true ||
            anchorView != anchor
        ) {
            popupWindow?.dismiss()
            val popupBinding = PopupNorriNiaMenuBinding.inflate(layoutInflater)
            popupBinding.rvList.itemAnimator = null
            popupBinding.rvList.linear().setup {
                addType<MenuTxtCheckBean>(R.layout.item_phone_play_float_menu_pop)
                onBind {
                    val model = getModel<MenuTxtCheckBean>()
                    getBindingOrNull<ItemNorriNiaFloatMenuPopBinding>()?.also {
                        it.tvText.text = model.text
                        it.tvText.isSelected = model.isChecked
                        it.root.isSelected = model.isChecked
                        // Closes the popup before reporting the choice, so the callback sees no
                        // open popup.
                        it.root.setClickNoRepeat(500L) {
                            this@NorriNiaMenuDialog.popupWindow?.dismiss()
                            onSelected(model)
                        }
                    }
                }
            }.models = list
            // Each row is 40 plus 8 of padding, capped at 208, which is five rows. For example, 3
            // items give scaleInt(128), and 10 items stop at scaleInt(208) and scroll.
            val windowHeight = min(scaleInt(list.size * 40 + 8), scaleInt(208))
            // The popup matches the anchor's width. Being focusable and outside-touchable, a tap
            // elsewhere dismisses it.
            val window = PopupWindow(
                popupBinding.root,
                anchor.width,
                windowHeight,
                true,
            )
            window.isOutsideTouchable = true
            window.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.elevation = scaleInt(8).toFloat()
            // The handler captures this window, so a late dismiss of an old popup cannot clear the
            // fields of a newer one.
            window.setOnDismissListener {
                onListPopupDismissed(anchor, this, window)
            }
            this.popupWindow = window
            this.anchorView = anchor
            // The anchor stays selected while its popup is open. The dismiss handler clears it.
            anchor.isSelected = true
            window.showAsDropDown(
                anchor,
                0,
                scaleInt(4),
            )
        } else {
            popupWindow?.dismiss()
        }
    }

    companion object {
        /** 分组“全部设备” */
        const val defaultGroupId = -1

        private fun onListPopupDismissed(
            anchor: View,
            dialog: NorriNiaMenuDialog,
            window: PopupWindow,
        ) {
            anchor.isSelected = false
            // Clears the fields only if they still point at this window.
            if (dialog.popupWindow === window) {
                dialog.popupWindow = null
                dialog.anchorView = null
            }
        }
    }
}
