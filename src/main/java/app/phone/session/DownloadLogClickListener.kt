/*
 * Builds a click handler that logs a download for the current game by POSTing its game id, fires a
 * game download event, and finishes the activity 300 ms later.
 */
package app.phone.session

import android.view.View
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.lormevio.qygf.bean.EmptyBean
import com.lormevio.qygf.ui.act.QualeRioPlayActivity

internal object DownloadLogClickListener{
    operator fun invoke(activity: QualeRioPlayActivity): (View) -> Unit {
        return {
            // The post runs in a coroutine, so the event and the delayed finish go ahead without
            // waiting for it.
            activity.scopeNetLife {
                Post<MutableList<EmptyBean>?>("${activity.host}yunplay/download-log") {
                    addQuery("gameId", QualeRioPlayActivity.parseGameId(activity.intent))
                }.await()
            }
            QualeRioPlayActivity.notifyGameEvent(activity, "gameDownloadEvent")
            activity.handler.postDelayed({ activity.finish() }, 300)
        }
    }
}
