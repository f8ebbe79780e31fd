/*
 * Handles SDK events for a single-phone session driven through the activity's BgsSdk, where
 * phoneCode is the instance started once init succeeds. Unlike the group callback, it has no
 * session guard, so every event acts on the activity directly. Init failures, connect failures and
 * disconnects report the error, show a toast and finish the activity. Play info, backup-server
 * lists and transparent messages are parsed and then applied on the UI thread. The remote keyboard
 * and audio state are reapplied 100 ms after the first frame, and a transparent message can
 * restart the instance or open a payment page.
 */
package com.lormevio.qygf.ui.act

import android.hardware.Sensor
import android.util.Log
import app.ui.GsonHelper
import app.ui.Logger
import app.ui2.copyToClipboard
import app.ui2.nullToEmpty
import app.ui2.postConnectLog
import app.ui2.restartPhone
import app.toast.ToastUtils
import com.google.gson.reflect.TypeToken
import com.mci.commonplaysdk.BgsSdkCallback
import com.lormevio.qygf.basic.PayWebActivity
import com.lormevio.qygf.bean.NorriNiaInfoRf
import com.lormevio.qygf.bean.NorriNiaNetLine
import org.json.JSONObject

class InitSdkCallback(
    val activity: NorriNiaBdActivity, private val phoneCode: String
) : BgsSdkCallback() {

    override fun onInitSuccess() {
        // onPlayStarted runs before startPhone, so it has already run when startPhone throws and
        // the activity finishes.
        activity.onPlayStarted()
        Logger.info("qcpSdk bd onInitSuccess & startPhone")
        try {
            activity.bgsSdk?.startPhone(phoneCode)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show("连接失败[startPhone - ${e.message}]")
            activity.finish()
        }
    }

    override fun onPlayInfo(playInfo: String?) {
        super.onPlayInfo(playInfo)
        Log.e("NorriNiaBdActivityTag", " info : $playInfo")
        if (!playInfo.isNullOrEmpty()) {
            try {
                // Any parse exception is caught and only printed, so a malformed payload leaves
                // the signal as it was.
                val playInfoRf = GsonHelper.gson.fromJson<NorriNiaInfoRf>(
                    playInfo, object : TypeToken<NorriNiaInfoRf>() {}.type
                )
                activity.runOnUiThread { applyPlayInfo(activity, playInfoRf) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onScreenRotation(screenRotation: Int) {
        super.onScreenRotation(screenRotation)
        Logger.info("cpSdk bd callBack onScreenRotation : $screenRotation")
    }

    override fun onStreamingProtocol(streamingProtocol: Int) {
        super.onStreamingProtocol(streamingProtocol)
        Logger.info("cpSdk bd onStreamingProtocol protocol : $streamingProtocol")
    }

    override fun onConnectSuccess() {
        Logger.info("cpSdk bd callBack onConnectSuccess")
    }

    override fun onRequestPermission(permission: String?) {
        super.onRequestPermission(permission)
        Logger.info("cpSdk bd callBack onRequestPermission = $permission")
        activity.requestPermissionFor(permission)
    }

    override fun onRenderedFirstFrame(width: Int, height: Int) {
        super.onRenderedFirstFrame(width, height)
        activity.reportFirstFrame()
        Logger.info("cpSdk bd callBack onRenderedFirstFrame")
        // The delayed block goes through the activity's main-looper handler, so applyRemoteState
        // runs on the main thread about 100 ms after reportFirstFrame.
        activity.handler.postDelayed({ applyRemoteState(activity) }, 100)
    }

    override fun onDisconnected(code: Int) {
        super.onDisconnected(code)
        Logger.info("cpSdk bd callBack  onDisconnected = $code")
        ToastUtils.show("连接断开[$code]")
        // The error log carries the code and is posted before finish is requested.
        activity.postConnectLog("播放过程中报错($code)")
        activity.finish()
    }

    override fun onReconnecting(errorCode: Int) {
        super.onReconnecting(errorCode)
        activity.postConnectLog("重连信息")
    }

    override fun onStopped() {
        Logger.info("cpSdk bd callBack onStopped bgsSdk : ${activity.bgsSdk}")
        activity.postConnectLog("结束播放")
    }

    override fun onConnectFail(code: Int, errorMsg: String?) {
        Logger.error("cpSdk bd callBack  onConnectFail = $code errorMsg=$errorMsg")
        // onConnectFailed gets the code as a string and an empty message for null, while the toast
        // below embeds errorMsg as is, so a null message shows as "null".
        activity.onConnectFailed(code.toString(), errorMsg.nullToEmpty())
        ToastUtils.show("连接失败[$code-$errorMsg]")
        activity.finish()
    }

    override fun onControlVideo(first: Int, second: Int) {
        super.onControlVideo(first, second)
        Logger.info("cpSdk bd callBack onControlVideo")
    }

    override fun onInitFail(code: Int, errorMsg: String?) {
        Logger.error("cpSdk bd callBack onInitFail : $code errorMsg : $errorMsg")
        activity.onConnectFailed(code.toString(), errorMsg.nullToEmpty())
        ToastUtils.show("初始化失败[$code-$errorMsg]")
        activity.finish()
    }

    override fun onSensorInput(sensorType: Int, state: Int, value: String?) {
        super.onSensorInput(sensorType, state, value)
        // Same mapping as the group callback; codes other than 202, 204 and 213 return before any
        // sensor is touched, and only state 1 enables it.
        val localSensorType = when (sensorType) {
            202 -> Sensor.TYPE_ACCELEROMETER
            204 -> Sensor.TYPE_GYROSCOPE
            213 -> Sensor.TYPE_GRAVITY
            else -> return
        }
        val enable = (state == 1)
        activity.mConnectController?.setSensorEnabled(
            localSensorType, enable
        )
    }

    override fun onOutputClipper(content: String?) {
        super.onOutputClipper(content)
        Logger.info("cpSdk bd 收到云机剪贴板回调")
        // Copy failures are printed and swallowed.
        try {
            if (!content.isNullOrEmpty()) {
                activity.copyToClipboard(content)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackupServer(serverList: String?) {
        super.onBackupServer(serverList)
        // Picks the first netLineLabels key, in map order, whose JSON value is 1. Any Throwable
        // while parsing yields null, which keeps the current line, but the list is pushed
        // regardless.
        val selectedCode = try {
            val json = JSONObject(serverList ?: "{}")
            NorriNiaBdActivity.netLineLabels.keys.firstOrNull { json.optInt(it, 0) == 1 }
        } catch (e: Throwable) {
            null
        }
        selectedCode?.let { activity.currentLineCode = it }
        activity.runOnUiThread { pushNetLines(activity) }
    }

    override fun onTransparentMsg(type: Int, msg: String?, callbackMessage: String?) {
        super.onTransparentMsg(type, msg, callbackMessage)
        Logger.info("cpSdk bd callBack onTransparentMsg code = $type packageName = $callbackMessage")
        // A null msg is dropped after logging.
        msg ?: return
        activity.runOnUiThread { handleTransparentMsg(msg, activity) }
    }

    private fun pushNetLines(target: NorriNiaBdActivity) {
        val lines = NorriNiaBdActivity.netLineLabels.map { (code, label) ->
            NorriNiaNetLine(code, label, code == target.currentLineCode)
        }
        target.updateNetLines(lines)
    }

    private fun applyRemoteState(target: NorriNiaBdActivity) {
        // Inverted on purpose: the remote keyboard is active only while the local input keyboard
        // is off.
        target.bgsSdk?.setRemoteKeyboardActive(!target.isInputKeyboardOn)
        target.bgsSdk?.audioPauseOrResume(target.isSoundOn)
    }

    private fun applyPlayInfo(target: NorriNiaBdActivity, playInfo: NorriNiaInfoRf) {
        target.updateSignal(playInfo.delayTime, -1)
    }

    private fun handleTransparentMsg(msg: String, target: NorriNiaBdActivity) {
        // The exact text "RESTART" restarts mInstanceCode and passes a lambda that finishes the
        // activity. Any other text is read as JSON with "type" and "data". Only type "PAY" with
        // data starting with "http" opens PayWebActivity. Other types do nothing, and invalid JSON
        // is only printed.
        if (msg == "RESTART") {
            target.restartPhone(target.mInstanceCode, { target.finish() }, null)
        } else {
            try {
                val jsonObject = JSONObject(msg)
                val type = jsonObject.optString("type")
                val data = jsonObject.optString("data")
                if (type == "PAY") {
                    if (data.isNotEmpty() && data.startsWith("http")) {
                        PayWebActivity.launch(target, "", data)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
