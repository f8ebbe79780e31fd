package app.phone.session

import android.view.View
import app.ui2.hideView
import app.ui2.showView
import com.lormevio.qygf.databinding.DialogQualeRioPlayMenuBinding

class GamePlayExpandMenuClick(private val binding: DialogQualeRioPlayMenuBinding) : (View) -> Unit {
    /**
     * Reverses the collapse click; the resolution list's visibility is not changed here.
     */
    override fun invoke(view: View) {
        binding.collapsedMenu.hideView()
        binding.expandMenu.showView()
    }
}
