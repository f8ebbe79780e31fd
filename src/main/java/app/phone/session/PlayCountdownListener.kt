/*
 * Handles each countdown tick by storing the remaining seconds on the activity and refreshing the
 * countdown display.
 */
package app.phone.session

import app.ui.Logger
import com.lormevio.qygf.ui.act.QualeRioPlayYsActivity

internal class PlayCountdownListener(
    private val activity: QualeRioPlayYsActivity
) : (Int) -> Unit {
    override fun invoke(second: Int) {
        activity.gamePlayTime = second
        Logger.logInfo("QualeRioPlayActivityTag 云玩倒计时 second : $second")
        // At zero the activity pauses and closes, and the early return skips the display refresh.
        if (0 == second) {
            activity.pauseAndCloseDialog()
            return
        }
        activity.updateCountDown()
    }
}
