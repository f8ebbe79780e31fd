/*
 * Gives every subclass the same setup order: beforeOnCreateDo runs before the platform onCreate,
 * then the upload helper is set up, then the content view is chosen, and onContentInit runs last,
 * once the views exist.
 */
package com.lormevio.qygf.basic.act

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.StatusBarHelper
import upload.OssUploadHelper
import java.lang.ref.WeakReference

abstract class BasicActivity : AppCompatActivity() {

    fun statusBarMode(isLightMode: Boolean = false) {
        StatusBarHelper.setup(this)
        if (isLightMode) {
            StatusBarHelper.setLightMode((WeakReference(this).get() as Activity).window, false)
        } else {
            StatusBarHelper.setLightMode((WeakReference(this).get() as Activity).window, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        beforeOnCreateDo()
        super.onCreate(savedInstanceState)
        OssUploadHelper.initUpload(this@BasicActivity)
        // A view from initDataBind takes precedence; otherwise a layout id of 0 means no content
        // view is set at all.
        val dataBindView = initDataBind()
        if (dataBindView != null) {
            setContentView(dataBindView)
        } else {
            val layoutId = contentLayoutId()
            if (layoutId != 0) {
                setContentView(layoutId)
            }
        }
        onContentInit(savedInstanceState = savedInstanceState)
    }

    abstract fun contentLayoutId(): Int
    abstract fun onContentInit(savedInstanceState: Bundle?)

    open fun initDataBind(): View? {
        return null
    }

    /**
     * Runs before super.onCreate, so anything done here happens before the content view is set.
     */
    open fun beforeOnCreateDo() {
    }

}
