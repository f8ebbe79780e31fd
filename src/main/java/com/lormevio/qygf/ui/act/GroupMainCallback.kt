/*
 * Relays cloud-phone SDK events for a group-control session to the player activity, and ignores
 * them once the activity holds a different MultiSdk or is finishing or destroyed. Most handlers
 * check the session first and then post to the UI thread, where the private helpers check it
 * again, because the activity can replace or drop its sdk between the callback and the posted
 * block. Disconnects, connect failures and init failures end the activity through
 * finishWithMessageOnUi. The first rendered frame confirms a pending master switch and pushes the
 * keyboard and sound state to the main controller. Backup-server payloads update the current
 * network line, and play-info payloads update the signal delay.
 */
package com.lormevio.qygf.ui.act

import android.hardware.Sensor
import app.ui.GsonHelper
import app.ui2.copyToClipboard
import app.ui2.postConnectLog
import com.google.gson.reflect.TypeToken
import com.mci.commonplaysdk.BgsSdkCallback
import com.mci.commonplaysdk.MultiSdk
import com.lormevio.qygf.bean.NorriNiaInfoRf
import com.lormevio.qygf.bean.NorriNiaNetLine
import org.json.JSONObject

/**
 * Bound to one MultiSdk; isSessionActive compares it by identity with activity.multiSdk, so
 * callbacks from an sdk the activity has replaced, or nulled in onDestroy, do nothing.
 */
internal class GroupMainCallback(
    private val activity: NorriNiaBdActivity,
    private val sdk: MultiSdk
) : BgsSdkCallback() {

    override fun onInitSuccess() {
        if (!isSessionActive()) return
        activity.runOnUiThread { reloadPhone(activity) }
    }

    override fun onRenderedFirstFrame(width: Int, height: Int) {
        if (!isSessionActive()) return
        // padCode is read on the callback thread before the post and handed to applyRemoteState as
        // the phone code that confirms a pending switch.
        val code = sdk.mainCtrller?.padCode
        activity.runOnUiThread { applyRemoteState(activity, code, sdk) }
    }

    override fun onReconnecting(errorCode: Int) {
        if (isSessionActive()) activity.runOnUiThread { notifyReconnecting(activity) }
    }

    override fun onDisconnected(errorCode: Int) {
        if (isSessionActive()) activity.finishWithMessageOnUi("连接断开[$errorCode]")
    }

    /**
     * No session check runs here or in notifyStopped, so the stop log is posted even after the
     * activity has moved to another sdk.
     */
    override fun onStopped() {
        activity.runOnUiThread { notifyStopped(activity) }
    }

    override fun onConnectSuccess() = Unit

    override fun onConnectFail(code: Int, errorMsg: String?) {
        if (isSessionActive()) activity.finishWithMessageOnUi("连接失败[$code]")
    }

    override fun onInitFail(code: Int, errorMsg: String?) {
        if (isSessionActive()) activity.finishWithMessageOnUi("初始化失败[$code]")
    }

    override fun onRequestPermission(permission: String?) {
        if (isSessionActive()) activity.runOnUiThread { requestPermission(activity, permission) }
    }

    override fun onOutputClipper(content: String?) {
        if (!isSessionActive() || content.isNullOrEmpty()) return
        activity.runOnUiThread { pushClipboard(activity, content) }
    }

    /**
     * The first netLineLabels key, in map order, whose JSON value is 1 becomes the current line;
     * for example, {"cuLine":1,"ctLine":1} selects "cuLine". A null list parses as an empty
     * object, and malformed JSON yields null; both leave currentLineCode unchanged, but the line
     * list is still re-pushed.
     */
    override fun onBackupServer(serverList: String?) {
        if (!isSessionActive()) return
        val selectedCode = runCatching {
            val json = JSONObject(serverList ?: "{}")
            NorriNiaBdActivity.netLineLabels.keys.firstOrNull { json.optInt(it, 0) == 1 }
        }.getOrNull()
        if (selectedCode != null) activity.currentLineCode = selectedCode
        activity.runOnUiThread { pushNetLines(activity) }
    }

    override fun onSensorInput(sensorType: Int, state: Int, info: String?) {
        if (!isSessionActive()) return
        // Maps SDK sensor codes onto Android sensor types, the inverse of
        // NorriNiaBdActivity.onSensorChanged; other codes return early, and only state 1 enables
        // the sensor.
        val localSensorType = when (sensorType) {
            202 -> Sensor.TYPE_ACCELEROMETER
            204 -> Sensor.TYPE_GYROSCOPE
            213 -> Sensor.TYPE_GRAVITY
            else -> return
        }
        val enable = (state == 1)
        activity.mConnectController?.setSensorEnabled(localSensorType, enable)
    }

    override fun onPlayInfo(playInfo: String?) {
        if (!isSessionActive() || playInfo.isNullOrEmpty()) return
        // A parse failure is swallowed, and only a successful parse reaches the UI.
        val parsed = runCatching {
            GsonHelper.gson.fromJson<NorriNiaInfoRf>(
                playInfo,
                object : TypeToken<NorriNiaInfoRf>() {}.type
            )
        }
        parsed.onSuccess { activity.runOnUiThread { applyPlayInfo(activity, it) } }
    }

    private fun isSessionActive(): Boolean =
        activity.multiSdk === sdk && !activity.isFinishing && !activity.isDestroyed

    private fun pushNetLines(target: NorriNiaBdActivity) {
        if (!isSessionActive()) return
        // Rebuilds the full list, flagging the entry whose code equals currentLineCode.
        val lines = NorriNiaBdActivity.netLineLabels.map { (code, label) ->
            NorriNiaNetLine(code, label, code == target.currentLineCode)
        }
        target.updateNetLines(lines)
    }

    private fun applyPlayInfo(target: NorriNiaBdActivity, playInfo: NorriNiaInfoRf) {
        if (!isSessionActive()) return
        // delayTime becomes the signal value; the second argument is always -1 here.
        target.updateSignal(playInfo.delayTime, -1)
    }

    private fun applyRemoteState(target: NorriNiaBdActivity, phoneCode: String?, sdk: MultiSdk) {
        if (!isSessionActive()) return
        val serial = target.mSwitchProof.pendingSerial
        // The switch is confirmed only when the proof's pending serial equals the activity's own
        // pendingSerial. A first frame that arrives after onMasterStateChanged or
        // onSyncStateChanged has cleared pendingSerial therefore confirms nothing.
        if (serial != null && target.pendingSerial == serial && phoneCode != null) {
            target.onMasterConfirmed(phoneCode, serial)
        }
        target.reportFirstFrame()
        // The values are inverted: the remote keyboard is active only while the local input
        // keyboard is off.
        sdk.mainCtrller?.setRemoteKeyboardActive(!target.isInputKeyboardOn)
        sdk.mainCtrller?.audioPauseOrResume(target.isSoundOn)
    }

    private fun reloadPhone(target: NorriNiaBdActivity) {
        target.onPlayStarted()
    }

    private fun pushClipboard(target: NorriNiaBdActivity, content: String) {
        target.copyToClipboard(content)
    }

    private fun notifyReconnecting(target: NorriNiaBdActivity) {
        target.postConnectLog("重连信息")
    }

    private fun requestPermission(target: NorriNiaBdActivity, permission: String?) {
        target.requestPermissionFor(permission)
    }

    private fun notifyStopped(target: NorriNiaBdActivity) {
        target.postConnectLog("结束播放")
    }
}
