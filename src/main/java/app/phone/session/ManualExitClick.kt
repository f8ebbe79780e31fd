/*
 * Click handler for a manual exit: it logs the action under the activity's tag, then calls
 * stopYsSdk on the activity.
 */
package app.phone.session

import android.view.View
import app.ui.LogHelper
import com.lormevio.qygf.ui.act.QualeRioPlayYsActivity

class ManualExitClick(
    private val activity: QualeRioPlayYsActivity,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        LogHelper.log(
            "QualeRioPlayActivityTag 手动退出",
        )
        activity.stopYsSdk()
    }
}
