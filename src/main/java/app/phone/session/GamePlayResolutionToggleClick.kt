/*
 * Toggles the play menu's resolution list on each click, then asks its adapter, if one is set, to
 * rebind every row.
 */
package app.phone.session

import android.view.View
import app.ui2.setViewVisible
import com.lormevio.qygf.databinding.DialogQualeRioPlayMenuBinding

class GamePlayResolutionToggleClick(private val binding: DialogQualeRioPlayMenuBinding) : (View) -> Unit {
    override fun invoke(view: View) {
        val isHidden = binding.clResolutionList.visibility != View.VISIBLE
        binding.clResolutionList.setViewVisible(isHidden)
        binding.rvResolution.adapter?.notifyDataSetChanged()
    }
}
