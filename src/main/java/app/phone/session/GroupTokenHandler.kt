/*
 * Handles the server tokens returned for a connection. An empty list, or an empty service token on
 * the first entry, shows a toast and finishes the activity. In group-control mode it builds one
 * token per group code and validates them. It then creates a MultiSdk, stores it and the main
 * token on the activity, and starts control with a main config for the video view and a multi
 * config for the other devices. Otherwise it creates a BgsSdk and calls initPhone with the view,
 * uuid, stream params and an InitSdkCallback. Only the first token in the list is read.
 */
package app.phone.session

import app.toast.ToastUtils
import com.mci.commonplaysdk.BgsSdk
import com.mci.commonplaysdk.MultiSdk
import com.lormevio.qygf.bean.res.PhoneServerToken
import com.lormevio.qygf.ui.act.GroupMainCallback
import com.lormevio.qygf.ui.act.InitSdkCallback
import com.lormevio.qygf.ui.act.NorriNiaBdActivity

/**
 * 获取 token 后的回调
 *
 * 群控：token/参数校验 → MultiSdk 构造 → startControl(控制配置)；否则初始化 BgsSdk。
 * 出错时提示并结束页面。
 */
class GroupTokenHandler(
    private val activity: NorriNiaBdActivity,
) : (List<PhoneServerToken>) -> Unit {

    override fun invoke(tokens: List<PhoneServerToken>) {
        // Tokens can arrive after the page has begun closing; in that case nothing runs.
        if (activity.isFinishing || activity.isDestroyed) return
        if (tokens.isNotEmpty()) {
            with(tokens.first()) {
                if (getServiceTokenStr().isEmpty()) {
                    ToastUtils.show("连接失败[获取token失败]")
                    activity.finish()
                    return
                }
                if (activity.mConnectOptions.isGroupControl) {
                    val uuid = uToken
                    val mainToken = getServiceTokenStr()
                    // Without a group session the handler returns silently and leaves the page
                    // open.
                    val session = activity.mGroupSession ?: return
                    // Example: codes [A (master), B, C] give [mainToken, token(B), token(C)], in
                    // the order that getAllCodes returns.
                    val allTokens = session.getAllCodes().map { code ->
                        if (code == session.masterCode) mainToken else session.token(code)
                    }
                    // The uuid must be non-blank and at most 64 characters, and every token must
                    // be non-blank and unique. Two codes sharing one token reject the whole group.
                    if (uuid.isBlank() || uuid.length > 64 || allTokens.any { it.isBlank() } || allTokens.distinct().size != allTokens.size) {
                        ToastUtils.show("群控连接凭据不完整")
                        activity.finish()
                        return
                    }
                    try {
                        val sdk = MultiSdk(activity)
                        // The sdk is stored before startControl, so the identity check in
                        // GroupSdkCallbackImpl already matches this instance for any callback it
                        // fires.
                        activity.multiSdk = sdk
                        activity.token = mainToken
                        val mainCtrlConfig = hashMapOf<String, Any>(
                            "sdkView" to activity.mViewBind.sdkView,
                            "fps" to activity.frameRate,
                            "useSdkCollectVideo" to true,
                            "useSdkCollectAudio" to true,
                            "sdkCallback" to GroupMainCallback(activity, sdk),
                        )
                        activity.putStreamParams(mainCtrlConfig)
                        sdk.startControl(hashMapOf(
                            "mode" to "CloudPhone",
                            "uuid" to uuid,
                            "serverTokenList" to allTokens,
                            "mainServerToken" to allTokens.first(),
                            "mainCtrlConfig" to mainCtrlConfig,
                            "multiCtrlConfig" to hashMapOf(
                                "commandEnabled" to true,
                                "videoEnabled" to false,
                                "remoteKeyboardActive" to !activity.isInputKeyboardOn,
                            ),
                            "callbacks" to GroupSdkCallbackImpl(activity, sdk),
                        ))
                    } catch (e: Exception) {
                        ToastUtils.show("群控初始化失败：${e.message.orEmpty()}")
                        activity.finish()
                    } catch (e: UnsatisfiedLinkError) {
                        ToastUtils.show("当前设备不支持群控播放器")
                        activity.finish()
                    }
                    return
                }
                val uuid = uToken
                val serviceTokenStr = getServiceTokenStr()
                // The BgsSdk is kept on the activity, so it can still be reached after this call
                // returns.
                activity.bgsSdk = BgsSdk(activity)
                val data = HashMap<String, Any>()
                val view = activity.mViewBind.sdkView
                data["sdkView"] = view
                data["uuid"] = uuid
                // 设置分辨率
                activity.putStreamParams(data)
                //fps
                data["fps"] = activity.frameRate
                val sdkCallback = InitSdkCallback(activity, serviceTokenStr)
                data["sdkCallback"] = sdkCallback
                data["useSdkCollectVideo"] = true
                data["useSdkCollectAudio"] = true

                activity.bgsSdk?.initPhone(data)
            }
        } else {
            ToastUtils.show("连接失败[获取token失败]")
            activity.finish()
        }
    }
}
