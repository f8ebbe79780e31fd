/*
 * Collapses the play menu: shows the collapsed bar and hides the expanded menu and the resolution
 * list, which expanding again leaves hidden.
 */
package app.phone.session

import android.view.View
import app.ui2.hideView
import app.ui2.showView
import com.lormevio.qygf.databinding.DialogQualeRioPlayMenuBinding

class GamePlayCollapseMenuClick(private val binding: DialogQualeRioPlayMenuBinding) : (View) -> Unit {
    override fun invoke(view: View) {
        binding.collapsedMenu.showView()
        binding.expandMenu.hideView()
        binding.clResolutionList.hideView()
    }
}
