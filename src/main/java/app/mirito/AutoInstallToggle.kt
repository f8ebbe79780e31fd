/*
 * Click listener that flips the selected state of the auto-install row on every tap.
 */
package app.mirito

import android.view.View
import com.lormevio.qygf.databinding.FragmentPhoneUploadBinding

class AutoInstallToggle(
    private val binding: FragmentPhoneUploadBinding
) : (View) -> Unit  {
    override fun invoke(view: View) {
        binding.clAutoInstall.apply {
            isSelected = !isSelected
        }
    }
}
