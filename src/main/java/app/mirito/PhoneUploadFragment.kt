/*
 * Lists installed apps in a four-column grid and lets the user check up to three of them for
 * upload to a cloud phone, within the cloud space's free size. Checked items are the same AppInfo
 * objects as in allApps, so selectedApps keeps them while the search filter swaps the visible
 * list. Every tap re-sums their sizes into totalSize, and the result is compared with the host
 * activity's freeSize. uploadSelected stamps instance data on the selection, queues deepCopy
 * results in FileOssHelper, opens the upload screen and resets the selection.
 */
package app.mirito

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.lormevio.qygf.R
import com.lormevio.qygf.bean.upload.AppInfo
import com.lormevio.qygf.bean.upload.deepCopy
import com.lormevio.qygf.databinding.FragmentPhoneUploadBinding
import com.lormevio.qygf.databinding.ItemPhoneFileUploadAppBinding
import com.lormevio.qygf.ui.act.CLoudSpacePhoneFileUploadActivity
import com.lormevio.qygf.ui.act.PhoneFileUploadActivity
import app.oss.FileOssHelper
import app.toast.ToastUtils
import app.ui.LogHelper
import app.ui2.dp2px
import app.ui2.nullToEmpty
import app.ui2.setClickNoRepeat
import kotlinx.coroutines.Job
import ui.fragment.ViewBindingFragment

class PhoneUploadFragment : ViewBindingFragment<FragmentPhoneUploadBinding>() {

    /**
     * Throws if touched while binding is null, so it is only usable while the view exists.
     */
    private val mViewBind get() = binding!!

    var loadJob: Job? = null

    /**
     * 已勾选的待上传应用列表（从列表/搜索结果中持续累积）
     */
    val selectedApps = arrayListOf<AppInfo>()

    /**
     * 全量已安装应用列表（原始数据）
     */
    var allApps = listOf<AppInfo>()

    /**
     * 搜索是否启用
     */
    var searchEnabled = false

    /**
     * 云手机实例 Code / 名称 / 供应商 ID
     */
    private var instanceCode: String = ""
    private var instanceName: String = ""
    private var supplierId: Int = 0

    /**
     * Sum of apkSize over selectedApps; only updateTotalSize recomputes it, and the click handler
     * checks new selections against it.
     */
    private var totalSize = 0L

    /**
     * 单次最大上传数量
     */
    private val maxUploadCount = 3

    @SuppressLint("SetTextI18n")
    override fun initViews() {

        // Missing arguments fall back to an empty string and 0, so uploads are then stamped with
        // those values.
        instanceCode = arguments?.getString("params_key_phone_code").nullToEmpty()
        instanceName = arguments?.getString("params_key_phone_name").nullToEmpty()
        supplierId = arguments?.getInt("params_key_phone_supplier_id") ?: 0

        // Returns before any view setup when the fragment is detached.
        val context = context ?: return

        // Auto-install starts selected, so uploadSelected writes "1" unless the user toggles it
        // off.
        mViewBind.clAutoInstall.isSelected = true

        mViewBind.rvList.grid(4).setup {
            addType<AppInfo>(R.layout.item_phone_file_upload_app)
            onBind {
                val itemBinding = getBindingOrNull<ItemPhoneFileUploadAppBinding>() ?: return@onBind
                val model = getModel<AppInfo>()

                itemBinding.tvName.text = model.apkName

                // 加载应用图标：磁盘缓存、沿用当前图片作占位、圆角
                val radius = dp2px(18)
                val request = Glide.with(itemBinding.ivLogo.context)
                    .load(model.apkIcon as Any?)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                if (itemBinding.ivLogo.drawable != null) {
                    request.placeholder(itemBinding.ivLogo.drawable)
                }
                if (radius > 0) {
                    request.apply(RequestOptions().transform(RoundedCorners(radius)))
                }
                request.into(itemBinding.ivLogo)

                itemBinding.tvSize.text = model.apkSizeStr

                // Rows are recycled, so the checked look is taken from the model on every bind.
                itemBinding.clRoot.isSelected = model.isChecked

                itemBinding.root.setOnClickListener {
                    model.instanceCode = instanceCode

                    // 未勾选的项在已达最大数量时不允许再勾选
                    if (!model.isChecked && selectedApps.size == maxUploadCount) {
                        ToastUtils.show("上传文件数量不能超过" + maxUploadCount + "个")
                        return@setOnClickListener
                    }

                    // This check runs before the toggle, so an app pending in the upload queue can
                    // be neither checked nor unchecked here.
                    if (FileOssHelper.isPendingInQueue(model)) {
                        ToastUtils.show("该文件正在上传中，请勿重复上传")
                        return@setOnClickListener
                    }

                    val freeSize = (activity as PhoneFileUploadActivity).freeSize
                    // Example: freeSize 100 MB, totalSize 80 MB, a 30 MB app gives 110 > 100 and
                    // is rejected; apps already selected skip this so they can be unchecked.
                    if (totalSize + model.apkSize > freeSize && !selectedApps.contains(model)) {
                        ToastUtils.show("超出云空间剩余内存")
                        return@setOnClickListener
                    }
                    // layoutPosition is the row's position in the list currently shown, which may
                    // be a filtered one.
                    model.pos = layoutPosition
                    model.uploadStartTime = System.currentTimeMillis()
                    model.isChecked = !model.isChecked
                    itemBinding.clRoot.isSelected = model.isChecked
                    if (model.isChecked && !selectedApps.contains(model)) {
                        selectedApps.add(model)
                    } else {
                        // Runs whenever the item ends up unchecked; removing an absent item
                        // changes nothing.
                        selectedApps.remove(model)
                    }
                    updateTotalSize()
                }
            }
        }
        mViewBind.rvList.isNestedScrollingEnabled = false

        // 搜索框输入监听：实时过滤列表 + 控制清除按钮显隐
        mViewBind.etSearch.addTextChangedListener(SearchWatcher(mViewBind, this))

        // 清除搜索按钮
        mViewBind.ivSearchClear.setOnClickListener {
            mViewBind.etSearch.setText("")
        }

        mViewBind.tvUpload.setClickNoRepeat(500L) {
            // A new handler is built for each click, which the 500 ms guard debounces.
            UploadClickHandler(this, context)(it)
        }

        mViewBind.clAutoInstall.setClickNoRepeat(500L) {
            mViewBind.clAutoInstall.isSelected = !mViewBind.clAutoInstall.isSelected
        }

        // The loading state shows first; the refresh callback is handed to RefreshHandler.
        mViewBind.state.onRefresh(RefreshHandler(this)).showLoading()

    }

    /**
     * 根据关键词过滤列表并刷新 UI
     */
    fun filterApps(keyword: String) {
        // Example: keyword " wx " is trimmed to "wx" and matches names case-insensitively; a blank
        // keyword shows every app.
        val filtered = if (keyword.isBlank()) {
            allApps
        } else {
            allApps.filter { it.apkName.contains(keyword.trim(), ignoreCase = true) }
        }
        // Only the shown models change, so checked apps hidden by the filter stay in selectedApps
        // and still count toward the size and limit.
        mViewBind.rvList.setModels(filtered)

        // 更新 tvTotalNum 显示匹配数量
        mViewBind.tvTotalNum.text = if (keyword.isBlank()) {
            "已安装 (${allApps.size})"
        } else {
            "已安装 (${filtered.size}/${allApps.size})"
        }

        // 无结果时显示空状态
        if (filtered.isEmpty()) {
            mViewBind.state.showEmpty()
        } else {
            mViewBind.state.showContent()
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateTotalSize() {
        // Reset before summing, or each call would add onto the previous total.
        totalSize = 0L
        var totalSizeText = ""
        if (selectedApps.isNotEmpty()) {
            selectedApps.forEach {
                totalSize += it.apkSize
            }

            // The label is only filled when something is checked; an empty selection clears it.
            totalSizeText = "已选" + LogHelper.AppScanner.formatSize(totalSize) + "/" + LogHelper.AppScanner.formatSize((activity as PhoneFileUploadActivity).freeSize)
        }
        mViewBind.tvTotalFileSize.text = totalSizeText
    }

    /**
     * 上传已选文件
     *
     * 为选中文件写入自动安装标志和实例信息，将其副本交给上传管理，
     * 然后启动上传页并清空当前勾选。
     */
    fun uploadSelected(context: Context) {

        // The toggle's selected state is turned into the string flag "1" or "0".
        val autoInstall = if (mViewBind.clAutoInstall.isSelected) "1" else "0"

        // 为选中文件写入实例信息与自动安装标志
        selectedApps.forEach {
            it.isAutoInstall = autoInstall
            it.instanceCode = instanceCode
            it.instanceName = instanceName
            it.supplierId = supplierId
        }
        // Instance fields and the flag are written before deepCopy is called, and the list passed
        // holds the deepCopy results, not the selectedApps objects.
        FileOssHelper.preloadUploadList(selectedApps.map { it.deepCopy() }.toMutableList())

        // 启动上传活动
        context.startActivity(Intent(context, CLoudSpacePhoneFileUploadActivity::class.java))
        // 清空选中状态
        selectedApps.forEach { it.isChecked = false }
        // Flags are reset first so the originals, which stay in allApps, show unchecked after the
        // rebind.
        selectedApps.clear()
        // 通知适配器刷新所有项的选中态
        // Item selection is only applied in onBind, so every row must be rebound.
        mViewBind.rvList.bindingAdapter.notifyDataSetChanged()
        // With the selection empty, this zeroes totalSize and clears the size label.
        updateTotalSize()
    }

    companion object
}
