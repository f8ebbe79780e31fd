/*
 * Handles clicks on a download control. A click is ignored while the activity's download status is
 * "1"; any other status first notifies the "gameDownloadEvent". Only status "0" then switches to
 * "1", may start a play-time check that marks the download reward as received, and posts a
 * download log for the game id.
 */
package app.phone.session

import android.view.View
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.lormevio.qygf.bean.EmptyBean
import com.lormevio.qygf.ui.act.PhoneOfficialGamePlayYsActivity

class DownloadClickHandler(private val activity: PhoneOfficialGamePlayYsActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        // Returning before the event notification means clicks while the status is "1" send
        // nothing.
        if (activity.downloadStatus == "1") return
        
        activity.notifyGameEvent("gameDownloadEvent")
        
        if (activity.downloadStatus == "0") {
            activity.setDownloadStatus("1")
            // The play-time check starts only while the reward is unclaimed, and the flag is set
            // only when the callback reports success.
            if (!activity.gamePlayParams.isReceivedDownloadReward) {
                activity.startPlayTimeCheckTask { success ->
                    if (success) activity.gamePlayParams.isReceivedDownloadReward = true
                }
            }
            activity.scopeNetLife {
                Post<MutableList<EmptyBean>?>("${activity.envHost}yunplay/download-log") {
                    addQuery("gameId", activity.gamePlayParams.gameId)
                }.await()
            }
        }
    }
}
