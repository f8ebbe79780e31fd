/*
 * Shows the remaining reward time as formatted text on tvReward at each tick and hides it at zero.
 * Both steps do nothing while menuBinding is null.
 */
package app.phone.session

import app.ui.Logger
import app.ui2.formatDuration
import app.ui2.hideView
import app.ui2.showView
import com.lormevio.qygf.ui.act.QualeRioPlayYsActivity

internal class RewardCountdownListener(
    private val activity: QualeRioPlayYsActivity
) : (Int) -> Unit {
    override fun invoke(second: Int) {
        Logger.logInfo("QualeRioPlayActivityTag 奖励倒计时 second : $second")
        if (0 == second) {
            activity.menuBinding?.apply {
                tvReward.hideView()
            }
            return
        }
        activity.menuBinding?.apply {
            tvReward.text = formatDuration(second)
            tvReward.showView()
        }
    }
}
