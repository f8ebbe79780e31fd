/*
 * Runs once a service token is available and starts the cloud phone player. The connect options
 * decide which SDK is built: CloudPhoneCtrlSdk for group control, otherwise CloudPhoneSdk. A
 * parameter map is then filled from the activity's state and the new token, and init is called on
 * that same instance. If either building or init fails, the activity shows a toast and finishes.
 */
package app.phone.session

import app.toast.ToastUtils
import app.ui.LogHelper
import com.lormevio.qygf.bean.res.ServiceToken
import com.lormevio.qygf.ui.act.NorriNiaYsActivity
import com.lormevio.qygf.ui.act.PlaySdkCallback
import com.smart.sdk.CloudPhoneCtrlSdk
import com.smart.sdk.CloudPhoneSdk

class SdkInitAction(
    private val activity: NorriNiaYsActivity
) : (String, ServiceToken) -> Unit {
    override fun invoke(uToken: String, tokenObj: ServiceToken) {
        activity.mConnectInfo.onSdkInit()
        try {
            if (activity.mConnectOptions.isGroupControl) {
                activity.ctrlSdk = CloudPhoneCtrlSdk(activity)
            } else {
                activity.cloudPhoneSdk = CloudPhoneSdk(activity)
            }
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
            ToastUtils.show("云手机不支持在当前设备运行")
            activity.finish()
            return
        }

        val params = HashMap<String, Any?>()
        val sdkView = activity.mViewBind.sdkView
        params["sdkView"] = sdkView
        params["uid"] = uToken

        val resolutionConfig = activity.getCurrentResolution()
        LogHelper.info("NorriNiaYsActivityTag gy setResolution resolutionConfig =$resolutionConfig")
        // Without a current resolution, the width, height and bitrate keys are left out of the map
        // altogether.
        if (resolutionConfig != null) {
            params["width"] = resolutionConfig.width
            params["height"] = resolutionConfig.height
            params["bitrate"] = resolutionConfig.bitRate
        }
        params["fps"] = activity.frameRate
        if (activity.isInputKeyboardOn) {
            params["inputMode"] = 1
        }
        params["instanceNo"] = activity.mInstanceCode
        params["routeAutoSwitchEnabled"] = true
        // Group control also sends every instance code in the session. A null session sends an
        // empty array.
        if (activity.mConnectOptions.isGroupControl) {
            val group = activity.mGroupSession
            val codes = group?.getAllCodes() ?: emptyList()
            params["instanceNos"] = codes.toTypedArray()
            params["reconnectable"] = true
            params["sdkStreamLevel"] = "APPLY_FOR_MANIPULATE"
        }
        params["sdkCallback"] = PlaySdkCallback(activity, tokenObj)

        LogHelper.debug("NorriNiaYsActivityTag gy init group=${activity.mConnectOptions.isGroupControl}")

        // This is called before init. If getSdk returns null, nothing happens.
        activity.getSdk()?.setAutoShowKeyBoard(true)
        try {
            if (activity.mConnectOptions.isGroupControl) {
                activity.ctrlSdk?.init(params)
            } else {
                activity.cloudPhoneSdk?.init(params)
            }
        } catch (e: Exception) {
            ToastUtils.show("播放器初始化失败")
            activity.finish()
        } catch (e: UnsatisfiedLinkError) {
            ToastUtils.show("当前设备不支持播放器")
            activity.finish()
        }
    }
}
