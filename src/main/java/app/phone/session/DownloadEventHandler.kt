/*
 * Reacts to an integer download state by stopping the cloud SDK; any nonzero state first raises a
 * game download event.
 */
package app.phone.session

import com.lormevio.qygf.ui.act.QualeRioPlayYsActivity

internal class DownloadEventHandler(
    private val activity: QualeRioPlayYsActivity
) : (Int) -> Unit {
    override fun invoke(state: Int) {
        if (state == 0) {
            activity.stopYsSdk()
        } else {
            activity.notifyGameEvent("gameDownloadEvent")
            activity.stopYsSdk()
        }
    }
}
