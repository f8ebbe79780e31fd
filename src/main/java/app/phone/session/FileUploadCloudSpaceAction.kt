package app.phone.session

import android.content.Intent
import com.lormevio.qygf.ui.act.CLoudSpacePhoneFileUploadActivity
import com.lormevio.qygf.ui.act.PhoneFileUploadActivity
import com.lormevio.qygf.ui.act.PhoneFileUploadStatusActivity

/**
 * Callback that opens the cloud-space upload screen, started from the given activity; opened for a
 * cloud phone (the phone code extra), it opens that phone's transfer list (pending and history).
 */
class FileUploadCloudSpaceAction(private val activity: PhoneFileUploadActivity) : () -> Unit {
    override fun invoke() {
        if (activity.intent.getStringExtra("params_key_phone_code").isNullOrEmpty()) {
            CLoudSpacePhoneFileUploadActivity.launch(activity)
        } else {
            activity.startActivity(Intent(activity, PhoneFileUploadStatusActivity::class.java))
        }
    }
}
