/*
 * Toggles the completed-uploads section of the upload status screen on each click and turns its
 * arrow to match.
 */
package app.phone.session

import android.view.View
import app.ui2.setViewVisible
import com.lormevio.qygf.databinding.ActivityFileUploadStatusBinding
import com.lormevio.qygf.ui.act.PhoneFileUploadStatusActivity

class FileUploadCompleteToggleClick(private val binding: ActivityFileUploadStatusBinding, private val activity: PhoneFileUploadStatusActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // True for both GONE and INVISIBLE, so either state counts as hidden.
        val isHidden = binding.flCompleteList.visibility != View.VISIBLE
        binding.flCompleteList.setViewVisible(isHidden)
        activity.rotateIcon(binding.ivArrow2, isHidden)
    }
}
