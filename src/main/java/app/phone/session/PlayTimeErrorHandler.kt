/*
 * Handles a failure to fetch play time: it logs the stack trace and message, passes the error to
 * catchResError on the given scope, then stops the cloud SDK.
 */
package app.phone.session

import app.ui.Logger
import com.drake.net.scope.AndroidScope
import com.lormevio.qygf.net.error.catchResError
import com.lormevio.qygf.ui.act.QualeRioPlayYsActivity

internal class PlayTimeErrorHandler(
    private val activity: QualeRioPlayYsActivity
) : (AndroidScope, Throwable) -> Unit {
    override fun invoke(scope: AndroidScope, throwable: Throwable) {
        Logger.logError("QualeRioPlayActivityTag 获取时长异常 ${throwable.stackTraceToString()} , msg : ${throwable.message}")
        scope.catchResError(throwable)
        activity.stopYsSdk()
    }
}
