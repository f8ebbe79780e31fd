/*
 * Click handler that shows or hides the resolution panel, then redraws its list rows.
 */
package app.phone.session

import android.view.View
import app.ui2.setViewVisible
import com.lormevio.qygf.databinding.DialogQualeRioPlayMenuBinding

internal class GamePlayMenuResolutionToggle(
    private val binding: DialogQualeRioPlayMenuBinding
) : (View) -> Unit {
    override fun invoke(view: View) {
        // INVISIBLE and GONE both count as hidden, so either one becomes visible.
        binding.clResolutionList.setViewVisible(binding.clResolutionList.visibility != View.VISIBLE)
        binding.rvResolution.adapter?.notifyDataSetChanged()
    }
}
