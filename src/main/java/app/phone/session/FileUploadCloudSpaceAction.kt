package app.phone.session

import com.lormevio.qygf.ui.act.CLoudSpacePhoneFileUploadActivity
import com.lormevio.qygf.ui.act.PhoneFileUploadActivity

/**
 * Callback that opens the cloud-space upload screen, started from the given activity.
 */
class FileUploadCloudSpaceAction(private val activity: PhoneFileUploadActivity) : () -> Unit {
    override fun invoke() {
        CLoudSpacePhoneFileUploadActivity.launch(activity)
    }
}
