/*
 * Click handler that collapses the play menu: it shows the collapsed view and hides both the
 * expanded menu and the resolution list.
 */
package app.phone.session

import android.view.View
import app.ui2.hideView
import app.ui2.showView
import com.lormevio.qygf.databinding.DialogQualeRioPlayMenuBinding

class CollapseMenuClick(
    private val binding: DialogQualeRioPlayMenuBinding,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        binding.collapsedMenu.showView()
        binding.expandMenu.hideView()
        binding.clResolutionList.hideView()
    }
}
