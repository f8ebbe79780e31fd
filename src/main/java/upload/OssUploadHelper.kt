package upload

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import app.oss.FileOssHelper

/**
 * Hooks every SDK screen into the upload queue as it is created.
 */
object OssUploadHelper {

    /**
     * Cloud-phone sync polling runs in a lifecycle scope, so a new screen restarts it while tasks
     * are still syncing (it returns at once when nothing is syncing or the poller is running).
     */
    fun initUpload(activity: Activity) {
        (activity as? LifecycleOwner)?.let { FileOssHelper.startSyncScope(it) }
    }
}
