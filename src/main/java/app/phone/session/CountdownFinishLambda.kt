/*
 * Runs when the play countdown finishes: it logs the activity's playTime under its tag, then calls
 * QualeRioPlayActivity.stopAndExit.
 */
package app.phone.session

import app.ui.LogHelper
import com.lormevio.qygf.ui.act.QualeRioPlayActivity

class CountdownFinishLambda(
    private val activity: QualeRioPlayActivity,
) : Function0<Unit> {
    override fun invoke() {
        LogHelper.log(
            "QualeRioPlayActivityTag 倒计时结束  ${activity.playTime}",
        )
        QualeRioPlayActivity.stopAndExit(activity)
    }
}
