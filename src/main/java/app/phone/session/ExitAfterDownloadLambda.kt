/*
 * Handles a download result code: 0 just finishes the activity, while any other value first sends
 * gameDownloadEvent and then finishes.
 */
package app.phone.session

import com.lormevio.qygf.ui.act.QualeRioPlayActivity

class ExitAfterDownloadLambda(
    private val activity: QualeRioPlayActivity,
) : Function1<Int, Unit> {
    override fun invoke(result: Int) {
        if (result == 0) {
            activity.finish()
        } else {
            QualeRioPlayActivity.notifyGameEvent(activity, "gameDownloadEvent")
            activity.finish()
        }
    }
}
