/*
 * Shows a side dialog that lists phone instances from the host activity's menu state, with a
 * collapsible group picker above the list. createContentView reads the state from the activity,
 * which must implement NorriNiaMenuDialog.MenuHost or the cast throws. It then wires the group
 * list, the phone list and the state view. loadGroup asks the host to fetch the state for the
 * selected group, and refreshViews rebinds the title and both lists from that result.
 * selectedGroup and groupsExpanded are written to the saved-instance bundle, so they survive
 * recreation.
 */
package app.mirito

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.ui2.setClickNoRepeat
import app.ui2.setViewVisible
import app.ui2.showVipBadge
import com.drake.brv.utils.linear
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.lormevio.qygf.R
import com.lormevio.qygf.bean.res.PhoneGroupInfo
import com.lormevio.qygf.bean.res.PhoneInstance
import com.lormevio.qygf.databinding.FragmentNorriNiaProPhoneListDialogBinding
import com.lormevio.qygf.databinding.ItemNorriNiaProGroupBinding
import com.lormevio.qygf.databinding.ItemNorriNiaProPhoneBinding
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NorriNiaProPhoneListDialog : BaseSideDialogFragment() {
    private var binding: FragmentNorriNiaProPhoneListDialogBinding? = null
    private lateinit var menuState: NorriNiaMenuDialog.MenuState
    private var selectedGroup: Int? = null
    private var groupsExpanded = false
    private var loadJob: Job? = null

    override val preferredWidthDp = 360

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh dialog gets null here. A restored one gets the saved value, where -1 means no
        // group was selected.
        selectedGroup = savedInstanceState?.getInt(STATE_GROUP)
        groupsExpanded = savedInstanceState?.getBoolean(STATE_GROUPS_EXPANDED) == true
    }

    override fun onDestroyView() {
        // Stops a pending fetch so it cannot write menuState or touch views after the binding is
        // cleared.
        loadJob?.cancel()
        binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(STATE_GROUP, selectedGroup ?: -1)
        outState.putBoolean(STATE_GROUPS_EXPANDED, groupsExpanded)
        super.onSaveInstanceState(outState)
    }

    override fun createContentView(inflater: LayoutInflater): View {
        // A recreated view drops any load started for the previous view before starting its own.
        loadJob?.cancel()
        menuState = (requireActivity() as NorriNiaMenuDialog.MenuHost).getMenuState()
        // Only when nothing was restored does the dialog start on the host's current group.
        if (selectedGroup == null) selectedGroup = menuState.groupId
        val binding = FragmentNorriNiaProPhoneListDialogBinding.inflate(inflater)
        this.binding = binding
        binding.vTopBarrier.setClickNoRepeat(500L) {
            dismiss()
        }
        binding.tvTitle.setClickNoRepeat(500L) {
            // In group-control mode the title cannot open the picker.
            if (menuState.groupControl) return@setClickNoRepeat
            groupsExpanded = !groupsExpanded
            binding.rvGroup.setViewVisible(groupsExpanded)
        }
        binding.rvGroup.linear().setup {
            addType<PhoneGroupInfo>(
                R.layout.item_phone_play_pro_group
            )
            onBind {
                val item = getModel<PhoneGroupInfo>()
                val groupBinding = getBinding<ItemNorriNiaProGroupBinding>()
                groupBinding.tvName.apply {
                    text = "${item.name}(${item.num})"
                    // groupId is compared as an Int, and a null selection highlights no row.
                    isSelected = selectedGroup != null && item.groupId.toInt() == selectedGroup
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            if (isSelected) R.color.theme_color else if (isLandscape()) R.color.white else R.color.black
                        )
                    )
                    setClickNoRepeat(500L) {
                        selectedGroup = item.groupId.toInt()
                        groupsExpanded = false
                        binding.rvGroup.setViewVisible(false)
                        // The title copies the tapped row's label, such as "Name(3)", until the
                        // load finishes and refreshViews sets it from the returned state.
                        binding.tvTitle.text = text
                        loadGroup()
                    }
                }
            }
        }
        binding.rvPhone.linear().setup {
            addType<PhoneInstance>(
                R.layout.item_phone_play_pro_phone
            )
            onBind {
                val item = getModel<PhoneInstance>()
                val phoneBinding = getBinding<ItemNorriNiaProPhoneBinding>()
                phoneBinding.tvName.text = "${item.userInstanceName}(${item.id})"
                phoneBinding.ivIcon.showVipBadge(item)
                phoneBinding.root.setBackgroundResource(if (isLandscape()) R.drawable.selector_phone_play_pro_phone_land_select_bg else R.drawable.selector_phone_play_pro_phone_port_select_bg)
                // The row for the instance the host is currently showing is highlighted.
                phoneBinding.root.isSelected =
                    item.instanceCode == menuState.instanceCode
                phoneBinding.root.isEnabled = !item.isDisable
                phoneBinding.tvStatus.text = when {
                    item.isDisable -> item.statusTxt
                    // In group control, the selected phone gets one label. The others get a
                    // syncing or paused label, depending on groupSyncing.
                    menuState.groupControl -> if (phoneBinding.root.isSelected) "操作中" else if (menuState.groupSyncing) "同步中" else "暂停中"
                    else -> "运行中"
                }
                // Disabled rows use grey, and every other row uses green, for both the text and
                // the status dot.
                val statusColor = ContextCompat.getColor(
                    phoneBinding.root.context, if (item.isDisable) {
                        R.color.color_616161
                    } else {
                        R.color.color_00e262
                    }
                )
                phoneBinding.tvStatus.setTextColor(statusColor)
                phoneBinding.vStatus.backgroundTintList = ColorStateList.valueOf(statusColor)
                phoneBinding.root.setClickNoRepeat(500L) {
                    // The current instance is read again from the host at click time, not from the
                    // cached menuState. Tapping the active or a disabled phone only closes the
                    // dialog.
                    if (!item.isDisable && item.instanceCode != (requireActivity() as NorriNiaMenuDialog.MenuHost).getMenuState().instanceCode) {
                        (requireActivity() as NorriNiaMenuDialog.MenuHost).onPhoneSelected(item)
                    }
                    dismiss()
                }
            }
        }
        // The state view's refresh action, such as a retry after an error, runs the same load.
        binding.state.onRefresh {
            loadGroup()
        }
        refreshViews()
        loadGroup()
        return binding.root
    }

    private fun loadGroup() {
        loadJob?.cancel()
        // A null selection is sent to the host as -1.
        val requestedGroup = selectedGroup ?: -1
        // Show the loading state without triggering the refresh callback
        binding?.state?.showLoading(refresh = false)
        // The coroutine is tied to the view's lifecycle, and loadJob keeps only the latest request
        // alive.
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                menuState = (requireActivity() as NorriNiaMenuDialog.MenuHost).fetchState(requestedGroup, true)
                // The dialog adopts the group the host actually returned, which can differ from
                // requestedGroup.
                selectedGroup = menuState.groupId
                refreshViews()
                binding?.state?.showContent()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                binding?.state?.showError()
            }
        }
    }

    private fun refreshViews() {
        // Calls made after the view is destroyed do nothing.
        val binding = binding ?: return
        binding.tvTitle.text = if (menuState.groupControl) {
            "群控设备(${menuState.phones.size})"
        } else {
            // The title falls back to the all-devices label when no group matches, for example
            // when selectedGroup is -1.
            menuState.groups.firstOrNull { selectedGroup != null && it.groupId.toInt() == selectedGroup }
                ?.let { "${it.name}(${it.num})" } ?: "全部设备"
        }
        binding.rvGroup.setModels(menuState.groups)
        binding.rvPhone.setModels(menuState.phones)
        // The picker shows only when it is expanded and group control is off.
        binding.rvGroup.setViewVisible(groupsExpanded && !menuState.groupControl)
    }

    /**
     * These are the bundle keys used by onCreate and onSaveInstanceState.
     */
    private companion object {
        const val STATE_GROUP = "group"
        const val STATE_GROUPS_EXPANDED = "groupsExpanded"
    }
}
