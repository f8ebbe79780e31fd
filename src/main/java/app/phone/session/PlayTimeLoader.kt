/*
 * Fetches the user's play time for the current game by posting to the activity's server host, with
 * gameId as a query parameter.
 */
package app.phone.session

import com.drake.net.Post
import com.lormevio.qygf.bean.QualeRioPlayTimeRes
import com.lormevio.qygf.ui.act.QualeRioPlayYsActivity
import kotlinx.coroutines.CoroutineScope

internal class PlayTimeLoader(
    private val activity: QualeRioPlayYsActivity
) {
    /**
     * The request runs in the supplied scope, and await suspends until the response is parsed into
     * QualeRioPlayTimeRes.
     */
    suspend fun load(scope: CoroutineScope): QualeRioPlayTimeRes {
        return scope.Post<QualeRioPlayTimeRes>(activity.serverHost + "instance/get-user-time") {
            addQuery("gameId", activity.gamePlayParams.gameId)
        }.await()
    }
}
