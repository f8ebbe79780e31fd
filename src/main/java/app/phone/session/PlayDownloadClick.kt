/*
 * Reacts to a download click on the play activity by reporting a game event and, on the first
 * click only, logging the download to the server.
 */
package app.phone.session

import android.view.View
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.lormevio.qygf.bean.EmptyBean
import com.lormevio.qygf.ui.act.QualeRioPlayYsActivity

/**
 * 下载按钮点击处理。
 */
class PlayDownloadClick(
    private val activity: QualeRioPlayYsActivity,
) : (View) -> Unit {

    override fun invoke(it: View) {
        // State "1" means the download has already started, so repeat clicks send nothing; any
        // state other than "0" still reports the event but skips the log.
        if (activity.downloadState == "1") return
        activity.notifyGameEvent("gameDownloadEvent")

        if (activity.downloadState == "0") {
            activity.updateDownloadState("1")
            if (activity.gamePlayParams.rewardCountdown > 0) {
                activity.rewardJob?.cancel()
                activity.startGamePlayTimeCheckTask()
            }
            activity.scopeNetLife {
                val url = activity.serverHost + "yunplay/download-log"
                Post<MutableList<EmptyBean>>(url) {
                    addQuery("gameId", activity.gamePlayParams.gameId)
                }.await()
            }
        }
    }
}
