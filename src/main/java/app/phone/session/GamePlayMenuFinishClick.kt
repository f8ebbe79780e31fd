/*
 * Function-typed click handler that finishes the given play activity, whichever view was clicked.
 */
package app.phone.session

import android.view.View
import com.lormevio.qygf.ui.act.QualeRioPlayActivity

internal class GamePlayMenuFinishClick(
    private val activity: QualeRioPlayActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.finish()
    }
}
