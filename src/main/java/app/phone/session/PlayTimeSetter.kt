/*
 * Stores a new playTime on the activity, then refreshes its displayed play-time text.
 */
package app.phone.session

import com.lormevio.qygf.ui.act.QualeRioPlayActivity

class PlayTimeSetter(
    private val activity: QualeRioPlayActivity,
) : Function1<Long, Unit> {
    override fun invoke(playTime: Long) {
        activity.playTime = playTime
        activity.updatePlayTimeText()
    }
}
