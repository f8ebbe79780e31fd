/*
 * Wraps the host activity as a click callback that ignores the clicked view and calls
 * playAction.onKeyMenu.
 */
package app.norrinia

import android.view.View
import androidx.viewbinding.ViewBinding
import com.lormevio.qygf.basic.act.BasicNorriNiaActivity

class MenuKeyLambda(private val host: BasicNorriNiaActivity<ViewBinding>) :
    (View) -> Unit {
    override fun invoke(view: View) {
        this.host.playAction.onKeyMenu()
    }
}
