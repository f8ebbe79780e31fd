/*
 * Shows the upload ("传送") list screen. It sets up a swipeable list whose rows are bound by
 * UploadListSetup, and a state layout with an empty layout whose refresh is handled by
 * UploadListRefresher. It then points the shared FileOssHelper callback at this screen's removal
 * handler before starting uploads.
 */
package com.lormevio.qygf.ui.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.lormevio.qygf.R
import com.lormevio.qygf.basic.act.BasicTitleVBActivity
import com.lormevio.qygf.bean.upload.UploadInfo
import com.lormevio.qygf.databinding.ActivityFileUploadForCloudSpaceBinding
import com.lormevio.qygf.widgets.SwipeItemLayout
import app.oss.FileOssHelper
import app.phone.session.UploadListRefresher
import app.phone.session.UploadListSetup
import app.phone.session.UploadRemovalHandler

class CLoudSpacePhoneFileUploadActivity : BasicTitleVBActivity<ActivityFileUploadForCloudSpaceBinding>() {

    var uploadList = mutableListOf<UploadInfo>()

    /**
     * Kept as a single instance so onDestroy can check by identity whether the helper still holds
     * this screen's handler.
     */
    private val removalHandler = UploadRemovalHandler(this)


    override fun onContentInit(savedInstanceState: Bundle?) {
        statusBarMode(false)
        title("传送")

        mViewBind.apply {
            state.setEmptyLayout(R.layout.layout_upload_file_empty)
            rvList.addOnItemTouchListener(
                SwipeItemLayout.SwipeTouchListener(this@CLoudSpacePhoneFileUploadActivity)
            )
            rvList.linear().setup(UploadListSetup(mViewBind))

            // The refresher is registered on the state layout before showLoading, so the loading
            // state has a handler to run.
            state.onRefresh(UploadListRefresher(this@CLoudSpacePhoneFileUploadActivity, mViewBind))
                .showLoading(true)


            // Assigned before FileOssHelper.startUpload below, so any callback the helper makes
            // once uploading starts reaches this handler.
            FileOssHelper.uploadCallback = removalHandler


        }

        FileOssHelper.startUpload(this)


    }


    override fun onDestroy() {
        super.onDestroy()
        // The shared helper lets go of this closed screen, unless another screen's callback has
        // replaced it.
        if (FileOssHelper.uploadCallback === removalHandler) FileOssHelper.uploadCallback = null
    }

    companion object {
        /**
         * Opens the screen from any Context and passes no extras.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, CLoudSpacePhoneFileUploadActivity::class.java))
        }
    }
}
