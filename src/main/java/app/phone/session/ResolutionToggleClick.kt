/*
 * Click handler that flips the resolution list between visible and hidden and asks the list's
 * adapter, if one is set, to rebind every row.
 */
package app.phone.session

import android.view.View
import app.ui2.setViewVisible
import com.lormevio.qygf.databinding.DialogQualeRioPlayMenuBinding

class ResolutionToggleClick(
    private val binding: DialogQualeRioPlayMenuBinding,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val newVisibility = !(binding.clResolutionList.visibility == View.VISIBLE)
        binding.clResolutionList.setViewVisible(newVisibility)
        binding.rvResolution.adapter?.notifyDataSetChanged()
    }
}
