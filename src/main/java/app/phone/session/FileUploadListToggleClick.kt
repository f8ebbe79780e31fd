/*
 * Toggles the flList section of the upload status screen on each click; one flag, true unless the
 * list is VISIBLE, drives both its visibility and ivArrow's rotation.
 */
package app.phone.session

import android.view.View
import app.ui2.setViewVisible
import com.lormevio.qygf.databinding.ActivityFileUploadStatusBinding
import com.lormevio.qygf.ui.act.PhoneFileUploadStatusActivity

class FileUploadListToggleClick(private val binding: ActivityFileUploadStatusBinding, private val activity: PhoneFileUploadStatusActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        val isHidden = binding.flList.visibility != View.VISIBLE
        binding.flList.setViewVisible(isHidden)
        activity.rotateIcon(binding.ivArrow, isHidden)
    }
}
