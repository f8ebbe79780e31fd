/*
 * Embeds an image-only gallery picker in this fragment and mirrors its selection in a local list
 * with a running byte total, capped at 3 items and at the host activity's free space. The picker
 * is built first, then listeners are set on the shared selector config; both listeners read
 * `selectedTotalSize`, which `toggleMediaSelection` keeps current. The upload button stays
 * disabled until something is picked. On click, and after a confirm dialog on mobile data, the
 * selection becomes `ImageInfo` entries handed to `FileOssHelper` before the upload activity
 * opens.
 */
package app.mirito

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import app.oss.FileOssHelper
import app.toast.ToastUtils
import app.ui2.nullToEmpty
import app.ui2.setClickNoRepeat
import app.ui.AppScanner
import app.ui.DialogHelper
import app.util.GlideEngine
import app.util.isMobileNetwork
import com.luck.picture.lib.PictureSelectorFragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnSelectFilterListener
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.lormevio.qygf.R
import com.lormevio.qygf.bean.ImageInfo
import com.lormevio.qygf.databinding.FragmentPhoneUploadImageBinding
import com.lormevio.qygf.ui.act.CLoudSpacePhoneFileUploadActivity
import com.lormevio.qygf.ui.act.PhoneFileUploadActivity
import ui.fragment.ViewBindingFragment

class PhoneUploadImageFragment : ViewBindingFragment<FragmentPhoneUploadImageBinding>() {
    /**
     * Picked items in pick order, changed only by `toggleMediaSelection`.
     */
    private val selectedMedia = ArrayList<LocalMedia>()
    /**
     * Sum of `size` over `selectedMedia`, rebuilt on every toggle and read by both selector
     * listeners.
     */
    private var selectedTotalSize = 0L
    private var phoneCode = ""
    private var phoneName = ""

    override fun initViews() {
        // Missing arguments leave both values as empty strings.
        phoneCode = arguments?.getString("params_key_phone_code").nullToEmpty()
        phoneName = arguments?.getString("params_key_phone_name").nullToEmpty()
        val selectorStyle = PictureSelectorStyle()
        val titleBarStyle = TitleBarStyle().apply {
            isHideTitleBar = true
        }
        val bottomBarStyle = BottomNavBarStyle().apply {
            bottomNarBarHeight = 1
        }
        val selectMainStyle = SelectMainStyle().apply {
            setMainListBackgroundColor(R.color.white)
            selectBackground = R.drawable.selector_checkbox_file_style
        }
        selectorStyle.selectMainStyle = selectMainStyle
        selectorStyle.titleBarStyle = titleBarStyle
        selectorStyle.bottomBarStyle = bottomBarStyle
        // Stays disabled until a toggle leaves at least one item selected.
        binding!!.llUpload.isEnabled = false
        val fragment: PictureSelectorFragment = PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .isDisplayCamera(false)
            .isOriginalControl(false)
            .isPreviewImage(false)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .setSelectorUIStyle(selectorStyle)
            .setImageEngine(GlideEngine.Holder.instance)
            .build()
        childFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment, fragment.fragmentTag)
            .addToBackStack(fragment.fragmentTag)
            .commitAllowingStateLoss()
        // These settings go on the singleton selector config after the picker is built.
        SelectorProviders.getInstance().selectorConfig.maxSelectNum = 3
        // Returns true only for a non-null item whose size would push the total past free space;
        // for example, 8 MB picked plus a 5 MB item against 10 MB free gives 13 > 10, so true.
        SelectorProviders.getInstance().selectorConfig.onSelectLimitTipsListener =
            OnSelectLimitTipsListener { context, media, config, limitType ->
                if (media == null) {
                    return@OnSelectLimitTipsListener false
                }
                // Throws ClassCastException if the host activity is not a
                // `PhoneFileUploadActivity`.
                val freeSize = (activity as PhoneFileUploadActivity).freeSize
                if (selectedTotalSize + media.size > freeSize) {
                    return@OnSelectLimitTipsListener true
                }
                return@OnSelectLimitTipsListener false
            }
        SelectorProviders.getInstance().selectorConfig.onSelectFilterListener =
            OnSelectFilterListener { media -> toggleMediaSelection(media) }
        // If the fragment is detached here, the upload click is never wired.
        val context = context ?: return
        binding!!.llUpload.setClickNoRepeat(500L) {
            if (selectedMedia.isEmpty()) {
                ToastUtils.showToast("请先选择文件")
                return@setClickNoRepeat
            }
            // 检查网络并提示流量消耗
            if (context.isMobileNetwork()) {
                // On mobile data the upload starts only from the dialog's positive button.
                DialogHelper.showConfirmDialog(
                    context, drawId = R.drawable.ic_dialog_confirm_tip,
                    title = "温馨提示",
                    content = "正在使用非wifi网络，是否继续上传？",
                    positiveTxt = "使用流量上传",
                    positiveCallBack = { startUploadActivity(context) }
                )
                return@setClickNoRepeat
            } else {
                startUploadActivity(context)
            }
        }
    }

    /**
     * Applies a pick or unpick and returns true only when an add is refused for space. With 3
     * items held, a new item is refused by `realPath` match and returns false with nothing
     * changed. The space check applies only to additions, so unpicking always works. For example,
     * 2 MB and 3 MB picked gives a total of 5 MB and the label "(已选2项 共…)".
     */
    private fun toggleMediaSelection(media: LocalMedia): Boolean {
        if (selectedMedia.size == 3 && !selectedMedia.any { it.realPath == media.realPath }) {
            return false
        }
        val freeSize = (activity as PhoneFileUploadActivity).freeSize
        // 检查是否超过空间限制 (a picked item may always be put back)
        if (selectedTotalSize + media.size > freeSize && !(media.isChecked || selectedMedia.contains(media))) {
            ToastUtils.showToast("超出云空间剩余内存")
            return true
        }
        // 切换选中状态
        if (media.isChecked || selectedMedia.contains(media)) {
            selectedMedia.remove(media)
        } else {
            selectedMedia.add(media)
        }
        // Every toggle, in either direction, stamps the item with the current time in
        // milliseconds.
        media.customData = System.currentTimeMillis().toString()
        // 计算总大小并更新 UI
        val selectedSizeText = if (selectedMedia.isNotEmpty()) {
            // Summing from zero keeps the total equal to the list even after removals.
            selectedTotalSize = 0L
            for (selectMedia in selectedMedia) {
                selectedTotalSize += selectMedia.size
            }
            val sizeText = AppScanner.formatSize(selectedTotalSize)
            " (已选${selectedMedia.size}项 共${sizeText})"
        } else {
            selectedTotalSize = 0L
            ""
        }
        binding!!.tvSize.text = selectedSizeText
        binding!!.llUpload.isEnabled = selectedMedia.isNotEmpty()
        return false
    }

    /**
     * Passes nothing on the Intent; the list reaches the upload screen only through
     * `FileOssHelper.preloadUploadList`, which runs first.
     */
    private fun startUploadActivity(context: Context) {
        // 构建 ImageInfo 列表
        val fileInfoList = selectedMedia.map { media ->
            ImageInfo.newFromMedia(media, phoneCode, phoneName)
        }.toMutableList()
        FileOssHelper.preloadUploadList(fileInfoList)
        // 跳转到上传页面
        context.startActivity(Intent(context, CLoudSpacePhoneFileUploadActivity::class.java))
    }

    companion object {
    }
}
