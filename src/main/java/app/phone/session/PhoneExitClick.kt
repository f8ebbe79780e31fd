/*
 * Click handler for an exit view that logs a manual-exit message and asks the play activity to
 * stop its game session.
 */
package app.phone.session

import android.view.View
import app.ui.LogHelper
import com.lormevio.qygf.ui.act.PhoneOfficialGamePlayYsActivity

class PhoneExitClick(
    private val activity: PhoneOfficialGamePlayYsActivity
) : (View) -> Unit {
    override fun invoke(it: View) {
        LogHelper.log("QualeRioPlayActivityTag 手动退出")
        activity.stopGameSession()
    }
}
