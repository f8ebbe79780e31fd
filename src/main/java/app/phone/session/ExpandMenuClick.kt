/*
 * Click handler that expands the play menu by hiding the collapsed view and showing the expanded
 * one, leaving the resolution list untouched.
 */
package app.phone.session

import android.view.View
import app.ui2.hideView
import app.ui2.showView
import com.lormevio.qygf.databinding.DialogQualeRioPlayMenuBinding

class ExpandMenuClick(
    private val binding: DialogQualeRioPlayMenuBinding,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        binding.collapsedMenu.hideView()
        binding.expandMenu.showView()
    }
}
