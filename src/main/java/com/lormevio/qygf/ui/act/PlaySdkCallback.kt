/*
 * Receives SDK events for a NorriNiaYsActivity and turns them into activity state changes, UI
 * updates and teardown. It keeps the ServiceToken so onInitSuccess can start the group or single
 * SDK with the token's key pair. UI work is moved onto the main thread with runOnUiThread or the
 * activity's handler, while fields such as netLines and controlSynced are written directly.
 * Failures lead to onConnectFailed, stopSdk or finish, and the companion helpers hold the bodies
 * that run on the UI thread.
 */
package com.lormevio.qygf.ui.act

import app.toast.ToastUtils
import app.ui.GsonHelper
import app.ui.Logger
import app.ui2.copyToClipboard
import app.ui2.nullToEmpty
import app.ui2.postConnectLog
import app.ui2.restartPhone
import com.google.gson.reflect.TypeToken
import com.lormevio.qygf.basic.PayWebActivity
import com.lormevio.qygf.bean.NorriNiaInfoYs
import com.lormevio.qygf.bean.NorriNiaNetLine
import com.lormevio.qygf.bean.res.ServiceToken
import com.smart.api.NetLine
import com.smart.sdk.CloudPhoneCtrlSdk
import com.smart.sdk.SdkCallback
import org.json.JSONObject

class PlaySdkCallback(
    private val activity: NorriNiaYsActivity,
    private val token: ServiceToken,
) : SdkCallback() {

        /**
         * Reports the failure and stops both SDKs; unlike onInitFail, the activity is not finished
         * here.
         */
        override fun onConnectFail(code: Int, errorMsg: String?) {
            ToastUtils.show("连接失败[$code-$errorMsg]")
            activity.onConnectFailed(code.toString(), errorMsg.nullToEmpty())
            Logger.i("NorriNiaYsActivityTag gy callBack onConnectFail = " + code + " errorMsg=" + errorMsg)
            activity.stopSdk()
        }

        override fun onConnectSuccess() {
            Logger.d("NorriNiaYsActivityTag callBack onConnectSuccess")
        }

        /**
         * Only acts in group mode. When mSwitchProof has a pending code, the error is treated as a
         * failed main-device switch; otherwise it is shown as a general group-control error.
         */
        override fun onCtrlError(errorCode: Int, errorMsg: String?) {
            super.onCtrlError(errorCode, errorMsg)
            if (!activity.mConnectOptions.isGroupControl) return
            if (activity.mSwitchProof.pendingCode != null) {
                activity.onSwitchFailed("主控切换失败[$errorCode]")
            } else {
                ToastUtils.show("群控操作失败[$errorCode]")
            }
        }

        /**
         * Unlike onConnectFail, nothing is reported through onConnectFailed; the event is logged
         * and both SDKs are stopped.
         */
        override fun onDisconnect(code: Int) {
            super.onDisconnect(code)
            Logger.d("NorriNiaYsActivityTag gy callBack onDisconnect code =$code")
            ToastUtils.show("连接断开[$code]")
            activity.postConnectLog("播放过程中报错($code)")
            activity.stopSdk()
        }

        /**
         * In group mode, mainInstanceNo is read at this point and compared with any pending switch
         * on the UI thread. Sync for controlled devices is opened only while controlSynced is
         * still false. The sound state is then applied again from isSoundOn so the new stream
         * follows the user's setting.
         */
        override fun onFirstFrame(width: Int, height: Int) {
            super.onFirstFrame(width, height)
            Logger.d("NorriNiaYsActivityTag callBack onFirstFrame ${activity.mInstanceCode}")
            if (activity.mConnectOptions.isGroupControl) {
                val group = activity.ctrlSdk
                val main = group?.mainInstanceNo
                if (group != null) {
                    activity.runOnUiThread { syncPendingCode(activity, group, main) }
                }
                if (!activity.controlSynced) {
                    activity.controlSynced = true
                    activity.ctrlSdk?.openSync(activity.mGroupSession?.getControlledCodes() ?: emptyList())
                }
            }
            activity.reportFirstFrame()
            if (activity.isSoundOn) activity.getSdk()?.volumeOn() else activity.getSdk()?.volumeOff()
        }

        override fun onInfo(info: String?) {
            super.onInfo(info)
            if (info.isNullOrEmpty()) return
            try {
                // Malformed JSON is printed and ignored, leaving the signal display unchanged.
                val playInfo = GsonHelper.gson.fromJson<NorriNiaInfoYs>(info, object : TypeToken<NorriNiaInfoYs>() {}.type)
                activity.runOnUiThread { updateNetInfo(playInfo, activity) }
                Logger.d("NorriNiaYsActivityTag gy callBack onInfo playInfo = $playInfo")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onNetworkConfig(infos: List<NetLine>?) {
            super.onNetworkConfig(infos)
            // A null list becomes empty and null entries are dropped. The selection is kept if its
            // code is still reported; otherwise it moves to the first line, or to empty when there
            // are none. Example: lines A and B with current C makes A current.
            activity.netLines = (infos ?: emptyList()).filterNotNull()
            if (activity.netLines.none { it.code == activity.currentLineCode }) {
                activity.currentLineCode = activity.netLines.firstOrNull()?.code ?: ""
            }
            activity.runOnUiThread { pushNetLines(activity) }
        }

        /**
         * Initialization failure is reported and then ends the activity.
         */
        override fun onInitFail(code: Int, errorMsg: String?) {
            Logger.i("cpSdk gy callBack onInitFail : $code")
            activity.onConnectFailed(code.toString(), errorMsg.nullToEmpty())
            ToastUtils.show("初始化失败[$code-$errorMsg]")
            activity.finish()
        }

        override fun onInitSuccess() {
            Logger.d("NorriNiaYsActivityTag callBack onInitSuccess ${activity.mInstanceCode}")
            // The session's sync flag is applied before the SDK starts. UnsatisfiedLinkError,
            // raised when a native library can't load, needs its own catch because it is an Error,
            // not an Exception.
            activity.onSyncStateChanged(activity.mGroupSession?.syncing == true)
            try {
                if (activity.mConnectOptions.isGroupControl) {
                    activity. ctrlSdk?.start(token.accessKey, token.accessSecretKey)
                } else {
                    activity. cloudPhoneSdk?.start(token.accessKey, token.accessSecretKey)
                }
            } catch (e: java.lang.Exception) {
                ToastUtils.show("播放器连接启动失败")
                activity.finish()
            } catch (e: UnsatisfiedLinkError) {
                ToastUtils.show("当前设备不支持播放器")
                activity.finish()
            }

        }

        override fun onOutCopy(content: String?) {
            super.onOutCopy(content)
            Logger.d("NorriNiaYsActivityTag 收到云机剪贴板回调")
            // Empty content is skipped and clipboard errors are only printed.
            if (content.isNullOrEmpty()) return
            try {
                activity.copyToClipboard(content)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onPhoneRotation(rotation: Int) {
            super.onPhoneRotation(rotation)
            Logger.d("NorriNiaYsActivityTag gy callBack onPhoneRotation rotation: $rotation ")
        }

        override fun onReconnect(errorCode: Int) {
            super.onReconnect(errorCode)
            Logger.d("NorriNiaYsActivityTag gy callBack onReconnect p0 =$errorCode")
            activity.postConnectLog("重连信息")
        }

        override fun onRequestPermission(permission: String?) {
            super.onRequestPermission(permission)
            Logger.d("NorriNiaYsActivityTag gy callBack onRequestPermission  permission : $permission ")
            activity.requestPermissionFor(permission)
        }

        override fun onSensor(sensorType: Int, state: Int) {
            super.onSensor(sensorType, state)
            // State 1 enables the sensor in mConnectController; any other value disables it.
            val isEnabled = state == 1
            activity.mConnectController?.setSensorEnabled(sensorType, isEnabled)
        }

        override fun onStop() {
            Logger.d("NorriNiaYsActivityTag sdkCallBack onStop ${activity.mInstanceCode}")
            try {
                // finish is posted to the main-looper handler instead of being called on the
                // callback's thread; a failure to post is printed.
                activity.handler.post { finishPlay(activity) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onTransMsg(packageName: String?, msg: String?) {
            super.onTransMsg(packageName, msg)
            // Empty messages are ignored; the rest go to handleTransMsg on the UI thread.
            if (msg.isNullOrEmpty()) return
            Logger.d("NorriNiaYsActivityTag gy callBack onTransMsg packageName =$packageName")
            activity.runOnUiThread { handleTransMsg(msg, activity) }
        }

        companion object {
            private fun pushNetLines(context: NorriNiaYsActivity) {
                // Flags each line whose code equals currentLineCode, so duplicate codes would all
                // be flagged.
                val lines = context.netLines.map { line ->
                    NorriNiaNetLine(line.code, line.label, line.code == context.currentLineCode)
                }
                context.updateNetLines(lines)
            }

            private fun finishPlay(context: NorriNiaYsActivity) {
                Logger.d("NorriNiaYsActivityTag  finish")
                context.postConnectLog("结束播放")
                context.finish()
            }

            private fun updateNetInfo(playInfo: NorriNiaInfoYs, context: NorriNiaYsActivity) {
                // Non-positive loss rates show 0; others are multiplied by 100 and truncated, so
                // 0.034 becomes 3.
                val loss = if (playInfo.packetLossRate > 0) (playInfo.packetLossRate * 100).toInt() else 0
                context.updateSignal(playInfo.netDelay, loss)
            }

            private fun syncPendingCode(context: NorriNiaYsActivity, sdk: CloudPhoneCtrlSdk, main: String?) {
                val pendingSerial = context.mSwitchProof.pendingSerial
                val pendingCode = context.mSwitchProof.pendingCode
                // Confirms only when both a serial and a code are pending, the SDK is still the
                // activity's ctrlSdk (stopSdk nulls it, so a stopped session fails), the activity
                // is alive, and the main instance read at first frame equals the pending code.
                if (pendingSerial != null && pendingCode != null &&
                    context.ctrlSdk == sdk && !context.isFinishing && !context.isDestroyed &&
                    main == pendingCode
                ) {
                    context.onMasterConfirmed(pendingCode, pendingSerial)
                }
            }

            private fun handleTransMsg(msg: String, context: NorriNiaYsActivity) {
                // The exact text RESTART restarts the cloud phone, with StopSdkAction passed as
                // its action.
                if (msg == "RESTART") {
                    context.restartPhone(context.mInstanceCode, StopSdkAction(context), null)
                    return
                }

                try {
                    // Other messages are read as JSON: type PAY with data starting with http opens
                    // PayWebActivity on that URL, and anything else, including invalid JSON, is
                    // ignored.
                    val json = JSONObject(msg)
                    val type = json.optString("type")
                    val data = json.optString("data")
                    if (type == "PAY") {
                        if (data.isNotEmpty() && data.startsWith("http")) {
                            PayWebActivity.launch(context, "", data)
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
