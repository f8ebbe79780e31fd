/*
 * Hosts the add-files screen for cloud space. It builds the shared OSS client on FileOssHelper and
 * loads upload records on the IO dispatcher. It then shows an apps page and an images page in a
 * ViewPager2, with tabs and pages kept in step in both directions. Both pages get the phone code
 * and name from the launching intent, plus the free-space figure. Each resume refetches that
 * figure from the server, and finishing the picture selector closes the screen.
 */
package com.lormevio.qygf.ui.act

import app.qualerio.adapters.ItemFragmentAdapter
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.drake.net.Post
import com.drake.net.utils.scope
import com.drake.net.utils.scopeNetLife
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.lormevio.qygf.R
import com.lormevio.qygf.basic.BasicApp
import com.lormevio.qygf.basic.act.BasicTitleVBActivity
import com.lormevio.qygf.bean.TabBean
import com.lormevio.qygf.bean.res.CloudSpaceFileRecordRes
import com.lormevio.qygf.databinding.ActivityPhoneFileUploadBinding
import drawable.GradientDrawableBuilder
import app.ui2.nullToEmpty
import app.ui2.pairsToBundle
import app.mirito.PhoneUploadFragment
import app.mirito.PhoneUploadImageFragment
import kotlinx.coroutines.Dispatchers
import app.oss.FileOssHelper
import app.oss.OssFederationTokenProvider
import app.oss.UploadRecordLoader
import app.oss.runTaskCoroutine
import tablayout.TabEntity
import tablayout.TabSelectCallback
import app.phone.session.FileUploadCloudSpaceAction

class PhoneFileUploadActivity : BasicTitleVBActivity<ActivityPhoneFileUploadBinding>(),
    IBridgePictureBehavior {

    /**
     * 8 GiB = 8,589,934,592 bytes. 8*1024*1024 fits in Int, and the final factor is a Long, so the
     * last multiplication is done in Long. The pages read this value when they are built in
     * onContentInit, before onResume has run.
     */
    var freeSize = 8 * 1024 * 1024 * 1024L

    private var tabs = mutableListOf<TabEntity>(TabBean("应用"), TabBean("图片"))

    var fragments = arrayListOf<Fragment>()
    /**
     * Reads the back-stack count of the first child fragment inside the primary navigation
     * fragment. For example, a count of 2 finishes the activity, while a count of 0 or 1, or no
     * primary fragment, falls through to default back handling.
     */
    override fun onBackPressed() {
        val lastFragment = this.supportFragmentManager.primaryNavigationFragment
        val nestedBackStackCount =
            lastFragment?.childFragmentManager?.fragments?.get(0)?.childFragmentManager?.backStackEntryCount
                ?: 0
        if (nestedBackStackCount > 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onContentInit(savedInstanceState: Bundle?) {
        statusBarMode(false)
        title("添加文件")
        FileOssHelper.run {
            // 15 s connect and socket timeouts, one request at a time, and up to two retries per
            // failed request.
            val confFinal = ClientConfiguration()
            confFinal.connectionTimeout = 15 * 1000
            confFinal.socketTimeout = 15 * 1000
            confFinal.maxConcurrentRequest = 1
            confFinal.maxErrorRetry = 2
            // OSS client 的初始化
            val authCredentialProvider = OssFederationTokenProvider()
            // Stored on the shared helper so other screens that upload through FileOssHelper use
            // this client. The endpoint comes from the "qcp.oss.endpoint" system property when it
            // is set.
            FileOssHelper.ossClient = OSSClient(
                BasicApp.context,
                System.getProperty("qcp.oss.endpoint") ?:
                "oss-cn-hangzhou.aliyuncs.com", // endpoint 使用 阿里云
                authCredentialProvider,
                confFinal
            )
        }

        // Runs UploadRecordLoader.loadRecords on the IO dispatcher, in a scope tied to this
        // activity.
        scope(Dispatchers.IO, runTaskCoroutine(UploadRecordLoader::loadRecords))

        rightIcon(R.drawable.ic_phone_sort, FileUploadCloudSpaceAction(this))



        mViewBind.run {

            // 顶部渐变背景
            topBg = GradientDrawableBuilder().apply {
                this.startColorInt = getColor(R.color.theme_act_bg_gradient_start_color)
                this.centerColorInt = getColor(R.color.theme_act_bg_gradient_center_color)
                this.endColorInt = getColor(R.color.theme_act_bg_gradient_end_color)
            }.build()
            val fragmentAdapter = ItemFragmentAdapter(this@PhoneFileUploadActivity)
            // Missing string extras become empty strings, and a missing supplier id becomes 0. The
            // image page's arguments carry no supplier id.
            val uploadArgs = pairsToBundle(
                "params_key_phone_code" to intent.getStringExtra(
                    "params_key_phone_code"
                ).nullToEmpty(),
                "params_key_phone_name" to intent.getStringExtra(
                    "params_key_phone_name"
                ).nullToEmpty(),
                "params_key_phone_supplier_id" to intent.getIntExtra(
                    "params_key_phone_supplier_id", 0
                ),
                "params_key_cloud_space_free_size" to freeSize
            )
            fragments.add(PhoneUploadFragment().apply { arguments = uploadArgs })
            val imageUploadArgs = pairsToBundle(
                "params_key_phone_code" to intent.getStringExtra(
                    "params_key_phone_code"
                ).nullToEmpty(),
                "params_key_phone_name" to intent.getStringExtra(
                    "params_key_phone_name"
                ).nullToEmpty(),
                "params_key_cloud_space_free_size" to freeSize
            )
            fragments.add(PhoneUploadImageFragment().apply { arguments = imageUploadArgs })
            // Clearing first means the adapter holds exactly these two pages, even if its list was
            // already filled.
            fragmentAdapter.fragments.clear()
            fragmentAdapter.fragments.addAll(fragments)
            fragmentAdapter.notifyDataSetChanged()
            viewPager.adapter = fragmentAdapter
            // Tab order must match fragment order: "应用" shows PhoneUploadFragment and "图片" shows
            // PhoneUploadImageFragment.
            tabLayout.setTabData(tabs as ArrayList<TabEntity>)
            // Tab taps move the pager, and the page callback below moves the tab back, so swipes
            // and taps both keep the two in step.
            tabLayout.setOnTabSelectListener(object : TabSelectCallback {
                override fun onTabSelect(position: Int) {
                    viewPager.setCurrentItem(position)
                }

                override fun onTabReselect() {

                }
            })
            // 添加页面切换监听器以同步TabLayout和ViewPager2的状态
            viewPager.registerOnPageChangeCallback(object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    tabLayout.currentTab = position
                }
            })
        }
    }


    override fun onResume() {
        super.onResume()

        // The request runs in a scope tied to this activity's lifecycle. Free space is total minus
        // used, for example 10 GiB total and 3 GiB used gives 7 GiB. Only the field changes, and
        // pages already built keep the value they were given.
        scopeNetLife {
            val cloudSpaceRecordRequest =
                Post<CloudSpaceFileRecordRes>("upload/customer-log").await()
            freeSize = cloudSpaceRecordRequest.totalSize - cloudSpaceRecordRequest.usedSize

        }

    }

    /**
     * The selection result is not read; finishing the selection just closes this screen.
     */
    override fun onSelectFinish(
        result: PictureCommonFragment.SelectorResult?
    ) {
        finish()
    }

    companion object
}
