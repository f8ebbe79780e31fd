/*
 * Keeps up to ten text entries in a bottom sheet, stored in preferences as a JSON string list
 * under a key built from the SDK user token. initView loads the saved list into clipboards, binds
 * it to the recycler and wires the add, clear-all and close buttons. Each of these refreshes the
 * empty view, the clear button and the count title. onDismiss drops blank entries and writes the
 * list back, so edits are saved when the dialog closes, while clear-all blanks the stored value at
 * once.
 */
package app.mirito

import android.content.DialogInterface
import android.view.Gravity
import android.view.WindowManager
import app.toast.ToastUtils as ToastHelper
import app.ui.DialogHelper
import app.ui.GsonHelper
import app.ui.PreferenceStore
import app.ui2.setClickNoRepeat
import app.ui2.setViewVisible
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.google.gson.reflect.TypeToken
import com.lormevio.qygf.R
import com.lormevio.qygf.api.QcpOemSdkParamsHelper
import com.lormevio.qygf.databinding.FragmentNorriNiaClipboardBinding
import ui.fragment.ViewBindingDialogFragment

class ClipboardDialog(val onResultCallBack: OnResultCallBack) :
    ViewBindingDialogFragment<FragmentNorriNiaClipboardBinding>() {
    fun interface OnResultCallBack {
        fun onResult(notification: String)
    }

    /** The fragment manager recreates a showing dialog through this one; its copy reaches nothing. */
    constructor() : this(OnResultCallBack {})

    /**
     * Shared by the list setup and every button handler; initView replaces it with the parsed
     * stored list when one exists.
     */
    var clipboards: MutableList<String> = mutableListOf()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Blank entries are dropped before the list is persisted per user token
        clipboards.removeAll { it.isEmpty() }
        PreferenceStore.getInstance()
            .putString(QcpOemSdkParamsHelper.getSdkUserToken() + "params_clip_board}", GsonHelper.toJson(clipboards))
    }

    /**
     * Styling runs on every resume so the sheet stays full width, content height, bottom-anchored
     * and on a transparent background.
     */
    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.bottomToTopAnim)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initView() {
        // An empty stored value, as clear-all writes, is skipped, so the list stays empty instead
        // of parsing blank JSON.
        PreferenceStore.getInstance()
            .getStringValue(QcpOemSdkParamsHelper.getSdkUserToken() + "params_clip_board}").takeIf { it.isNotEmpty() }?.also { value ->
                clipboards = GsonHelper.gson.fromJson(value, object : TypeToken<MutableList<String?>?>() {}.type)
            }
        binding?.apply {
            tvNegative.setViewVisible(clipboards.isNotEmpty())
            clCompleteListEmpty.setViewVisible(clipboards.isEmpty())
            flClose.setClickNoRepeat(500L) {
                dismiss()
            }
            tvNegative.setClickNoRepeat(500L) {
                context?.also {
                    // Only the positive callback clears the list, refreshes the views and blanks
                    // the stored value; cancelling changes nothing.
                    DialogHelper.showConfirmDialog(it, 0, "温馨提示", "确定清空剪贴板中的所有信息？", "取消", "确定", positiveCallBack = {
                        clipboards.clear()
                        clCompleteListEmpty.setViewVisible(clipboards.isEmpty())
                        tvNegative.setViewVisible(clipboards.isNotEmpty())
                        rvClipboard.models = clipboards
                        PreferenceStore.getInstance().putString(QcpOemSdkParamsHelper.getSdkUserToken() + "params_clip_board}", String())
                        updateTitle()
                    })
                }
            }
            tvPositive.setClickNoRepeat(500L) {
                // The add button stops at ten entries, matching the "/10" in the title.
                if (clipboards.size == 10) {
                    ToastHelper.show("最多添加10条")
                    return@setClickNoRepeat
                }
                // New rows start blank; any still blank at dismiss are removed before saving.
                clipboards.add(String())
                tvNegative.setViewVisible(clipboards.isNotEmpty())
                clCompleteListEmpty.setViewVisible(clipboards.isEmpty())
                rvClipboard.models = clipboards
                updateTitle()
            }
            updateTitle()
            rvClipboard.linear().setup(ClipboardListSetup(this@ClipboardDialog)).models = clipboards
        }
    }

    /**
     * Shows the current count out of ten, e.g. three entries give "剪贴板(3/10)".
     */
    private fun updateTitle() {
        binding?.tvClipboard?.text = "剪贴板(${clipboards.size}/10)"
    }

    override fun initData() {
    }

}
