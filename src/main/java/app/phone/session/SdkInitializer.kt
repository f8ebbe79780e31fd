/*
 * Prepares a cloud play session. It loads the user's play time on a background dispatcher and
 * stops early when none remains. Otherwise it records that time on the activity and initializes
 * CloudAppSdk with view, user, resolution and callback parameters.
 */
package app.phone.session

import com.drake.net.utils.withDefault
import com.lormevio.qygf.api.QcpOemSdkParamsHelper
import com.lormevio.qygf.ui.act.QualeRioPlayYsActivity
import com.smart.sdk.CloudAppSdk
import java.util.HashMap

internal class SdkInitializer(private val activity: QualeRioPlayYsActivity) {
    suspend fun init() {
        val playTimeLoader = PlayTimeLoader(activity)
        val gameTimeRes = withDefault {
            playTimeLoader.load(this)
        }
        // A play time of zero hides loading and closes the session instead of starting the SDK, so
        // no CloudAppSdk is created.
        if (gameTimeRes.playTime == 0) {
            activity.hideLoading()
            activity.pauseAndCloseDialog()
            return
        }
        // Both the original time and the running time start at the loaded value.
        activity.gamePlayOriginTime = gameTimeRes.playTime
        activity.gamePlayTime = gameTimeRes.playTime
        val gameId = activity.gamePlayParams.gameId

        activity.cloudAppSdk = CloudAppSdk(activity)
        val params: HashMap<String, Any> = HashMap()
        params["sdkView"] = activity.mViewBind.sdkView
        params["uid"] = QcpOemSdkParamsHelper.getSdkUserToken()
        // Width, height and bitrate are set only when a current resolution is found; otherwise
        // those keys are left out of params.
        activity.findCurrentResolution()?.let {
            params["width"] = it.width
            params["height"] = it.height
            params["bitrate"] = it.bitRate
        }
        params["fps"] = 30
        params["appNo"] = gameId.toInt()
        params["noVideoDataTimeout"] = 60
        params["notScreenRotation"] = true
        params["sdkCallback"] = QualeRioPlayYsActivity.GamePlaySdkCallback(activity)
        activity.cloudAppSdk?.init(params)
    }
}
