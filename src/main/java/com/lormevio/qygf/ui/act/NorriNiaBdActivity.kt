/*
 * Cloud-phone player activity that drives either one BgsSdk for a single phone or one MultiSdk for
 * group control, choosing per call by mConnectOptions.isGroupControl. It forwards keys, clipboard
 * text, sensors, stream settings, audio, camera and mic to whichever sdk that flag selects. In
 * group mode, a master switch is a handshake: tryControlSwitch enables commands on the controlled
 * instances, then after 800 ms switchMainInstanceTask stores a serial from mSwitchProof in
 * pendingSerial and calls switchMainInstance, and GroupMainCallback confirms it on the first
 * frame. pendingTask holds the single delayed runnable, and each scheduler removes the previous
 * one first. onDestroy removes the task and nulls multiSdk, so stale tasks and group callbacks
 * stop acting.
 */
package com.lormevio.qygf.ui.act

import android.hardware.Sensor
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.oss.ResetSensorsAction
import app.phone.session.GroupTokenHandler
import app.ui.Logger
import app.ui2.getServerToken
import app.ui2.nullToEmpty
import app.toast.ToastUtils
import com.mci.commonplaysdk.BgsSdk
import com.mci.commonplaysdk.MultiSdk
import com.lormevio.qygf.basic.act.BasicNorriNiaActivity
import com.lormevio.qygf.bean.INorriNiaAction
import com.lormevio.qygf.bean.PhoneResolution
import com.lormevio.qygf.bean.res.PhoneInstance
import com.lormevio.qygf.databinding.ActivityNorriNiaBinding
import com.lormevio.qygf.utils.helper.PhoneConfigHelper

class NorriNiaBdActivity : BasicNorriNiaActivity<ActivityNorriNiaBinding>() {

    companion object {
        private const val TAG = "NorriNiaBdActivityTag"

        /** 网络线路：code -> 显示名 */
        @JvmField
        val netLineLabels = linkedMapOf(
            "default" to "默认",
            "cmccLine" to "移动",
            "cuLine" to "联通",
            "ctLine" to "电信"
        )

        /** 向云机发送按键（群控走 multiSdk、单机走 bgsSdk） */
        fun sendKey(activity: NorriNiaBdActivity, keyCode: Int) {
            // The mode flag, not which sdk is set, picks the target; if that sdk is null, the key
            // is dropped.
            if (activity.mConnectOptions.isGroupControl) {
                activity.multiSdk?.sendKeyEvent(-1, keyCode)
            } else {
                activity.bgsSdk?.sendKeyEvent(-1, keyCode)
            }
        }

        /** 延迟后真正下发主控切换；目标已是主控时不处理 */
        private fun switchMainInstanceTask(
            activity: NorriNiaBdActivity,
            sdk: MultiSdk,
            mainAtSchedule: String,
            token: String
        ) {
            // Clears the slot first, so it is free even when a check below returns early.
            activity.pendingTask = null
            // Aborts if the activity now holds another MultiSdk (or none, after onDestroy) or is
            // closing.
            if (activity.multiSdk !== sdk || activity.isFinishing || activity.isDestroyed) return
            val session = activity.mGroupSession
            // If the target already became master during the delay, nothing is issued.
            if (session?.masterCode == mainAtSchedule) return
            // A null from markCommandIssued also aborts. A non-null serial is stored so
            // GroupMainCallback can match it against mSwitchProof.pendingSerial on the first
            // frame.
            val serial = activity.mSwitchProof.markCommandIssued(mainAtSchedule) ?: return
            activity.pendingSerial = serial
            // A throwing switchMainInstance is reported through onSwitchFailed, and pendingSerial
            // stays set.
            runCatching { sdk.switchMainInstance(token) }
                .onFailure { activity.onSwitchFailed("主控切换失败") }
        }

        private fun resyncGroupIfIdle(activity: NorriNiaBdActivity, sdk: MultiSdk, mainAtSchedule: String?) {
            activity.pendingTask = null
            if (activity.multiSdk !== sdk || activity.isFinishing || activity.isDestroyed) return
            val session = activity.mGroupSession
            // Disables commands only if the master recorded when this was scheduled is still
            // master and the session exists and is not syncing. A switch that landed during the
            // 800 ms therefore leaves command state untouched.
            if (session?.masterCode == mainAtSchedule &&
                session?.syncing != true && session != null
            ) {
                activity.onControlStateChanged(false)
            }
        }

        /** 致命错误收尾：页面仍存活时提示并关闭 */
        private fun finishWithMessage(activity: NorriNiaBdActivity, message: String) {
            if (activity.isFinishing || activity.isDestroyed) return
            // onSwitchFailed runs for every fatal message routed here, including disconnects and
            // init failures.
            activity.onSwitchFailed(message)
            ToastUtils.show(message)
            activity.finish()
        }
    }

    // 延迟执行的主控切换任务
    var pendingTask: Runnable? = null

    var bgsSdk: BgsSdk? = null
    /**
     * Serial of the last issued master-switch command. onMasterStateChanged and onSyncStateChanged
     * clear it.
     */
    var pendingSerial: Long? = null

    /** 群控sdk：销毁时置为null */
    var multiSdk: MultiSdk? = null
    /**
     * Bound to the main looper, so every delayed task here runs on the UI thread.
     */
    var handler = Handler(Looper.getMainLooper())

    override fun onDestroy() {
        super.onDestroy()
        pendingTask?.let { handler.removeCallbacks(it) }
        pendingTask = null
        try {
            Logger.info("$TAG onDestroy")
            bgsSdk?.stopPhone()
            // stopControl runs before the field is nulled, and the null makes every later identity
            // check against an sdk fail.
            multiSdk?.stopControl()
            multiSdk = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        if ((bgsSdk != null || multiSdk != null)) {
            Logger.info("$TAG onResume")
            bgsSdk?.resume()
            multiSdk?.mainCtrller?.resume()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            Logger.info("$TAG onStop")
            bgsSdk?.pause()
            multiSdk?.mainCtrller?.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 主控状态变化：刷新token，成为主控时启用控制，否则延迟重新同步 */
    override fun onMasterStateChanged(isMaster: Boolean) {
        // A master change ends any outstanding switch, so its serial can no longer confirm.
        pendingSerial = null
        // Refreshes this instance's token; it becomes empty when there is no session or no token.
        token = mGroupSession?.token(mInstanceCode) ?: ""
        if (isMaster) {
            onControlStateChanged(true)
        } else {
            val sdk = multiSdk ?: return
            // Captures the current master so the resync acts only if it is unchanged 800 ms later.
            val mainAtSchedule = mGroupSession?.masterCode
            pendingTask?.let { handler.removeCallbacks(it) }
            pendingTask = Runnable {
                resyncGroupIfIdle(this@NorriNiaBdActivity, sdk, mainAtSchedule)
            }.also { handler.postDelayed(it, 800) }
        }
    }

    /** 设置所有被控设备是否接收指令 */
    override fun onControlStateChanged(isControlling: Boolean) {
        // Cancels any scheduled switch or resync, since this call sets command state directly.
        pendingTask?.let { handler.removeCallbacks(it) }
        pendingTask = null
        // Without a session, nothing is sent.
        val controlled = mGroupSession?.getControlledCodes() ?: return
        multiSdk?.setInstanceConfig(
            controlled,
            hashMapOf("commandEnabled" to isControlling)
        )
    }

    /** 同步状态变化：重新设置被控设备是否接收指令 */
    override fun onSyncStateChanged(isSync: Boolean) {
        pendingSerial = null
        if (multiSdk != null) {
            // Syncing lets controlled instances accept commands, and leaving sync stops them.
            onControlStateChanged(isSync)
        }
    }

    override fun initPlayView() {
        // 检测集群的机型与播放器一致
        if (mConnectOptions.isGroupControl) {
            // Group mode needs a session whose first phone passes PhoneInstance.isBdOrRf;
            // otherwise the activity shows a toast and closes before any token is requested.
            val instance = mGroupSession?.phones?.firstOrNull()
            if (mGroupSession == null || mGroupSession?.phones == null || instance == null || !PhoneInstance.isBdOrRf(instance.supplierId)) {
                ToastUtils.show("群控主控设备与播放器类型不一致")
                finish()
                return
            }
        }
        getServerToken(mInstanceCode, null, GroupTokenHandler(this))
    }


    /**
     * All entries are 720x1280 and differ only in bitrate. List order, not id, picks the fallback:
     * "2" at 4096 is used when the stored id matches none.
     */
    private var resolutions = mutableListOf(
        PhoneResolution("2", "标清", 720, 1280, 4096),
        PhoneResolution("3", "高清", 720, 1280, 8192),
        PhoneResolution("1", "流畅", 720, 1280, 2048)
    )


    private fun currentResolution(): PhoneResolution? {
        val resolutionId = PhoneConfigHelper.getResolution()
        return resolutions.find { it.id == resolutionId }
    }

    override val playTag: String get() {
        val currentResolution = currentResolution()
        // No stored match plays the first entry (as the stream does), so its bitrate is the tag.
        return (currentResolution ?: resolutions.first()).bitRate.toString()
    }

    /**
     * Token for this instance, set in onMasterStateChanged.
     */
    var token = ""
    /**
     * Fixed at 30 for every setStreamConfig call and returned as sessionTag.
     */
    val frameRate = 30
    private var cachedVersion = ""
    /**
     * Changed only by a successful onSwitchNetLine or by backup-server callbacks.
     */
    var currentLineCode = "default"

    override fun tryControlSwitch(code: String): Boolean {
        val token = mGroupSession?.token(code).orEmpty()
        // Returns false when the code has no token or there is no multiSdk.
        val sdk = multiSdk?.takeIf { token.isNotEmpty() } ?: return false
        val session = mGroupSession
        // With no session, or while syncing, the switch is issued at once. Otherwise commands are
        // enabled first and the switch runs 800 ms later. True means issued or scheduled, not
        // completed.
        if (session == null || session.syncing) {
            val serial = mSwitchProof.markCommandIssued(code) ?: return false
            pendingSerial = serial
            sdk.switchMainInstance(token)
        } else {
            // 先启用被控设备的指令，延迟后再切换主控
            sdk.setInstanceConfig(session.getControlledCodes(), hashMapOf("commandEnabled" to true))
            pendingTask?.let { handler.removeCallbacks(it) }
            pendingTask = Runnable {
                switchMainInstanceTask(this@NorriNiaBdActivity, sdk, code, token)
            }.also { handler.postDelayed(it, 800) }
        }
        return true
    }

    override fun initPlayAction(): INorriNiaAction {
        return object : INorriNiaAction {
            override fun onClipBoard(content: String) {
                // Sent as UTF-8 with a trailing NUL byte; for example, "ab" becomes the 3 bytes 61
                // 62 00.
                val withTerminator = "$content\u0000".toByteArray(Charsets.UTF_8)
                if (mConnectOptions.isGroupControl) {
                    multiSdk?.copyToRemote(withTerminator)
                } else {
                    bgsSdk?.copyToRemote(withTerminator)
                }
            }

            override fun onKeyBack() = sendKey(this@NorriNiaBdActivity, 158)

            override fun onKeyHome() = sendKey(this@NorriNiaBdActivity, 172)

            override fun onKeyMenu() = sendKey(this@NorriNiaBdActivity, 139)

            /**
             * open and the remote keyboard state are inverse.
             */
            override fun onSwitchInputStatus(open: Boolean) {
                if (mConnectOptions.isGroupControl) {
                    multiSdk?.mainCtrller?.setRemoteKeyboardActive(!open)
                } else {
                    bgsSdk?.setRemoteKeyboardActive(!open)
                }
            }

            override fun onSwitchNetLine(lineCode: String): Boolean {
                // Unknown codes are rejected before any sdk call. A null sdk counts as failure, so
                // currentLineCode changes only on a true result.
                if (!netLineLabels.containsKey(lineCode)) return false
                val success = if (mConnectOptions.isGroupControl) {
                    multiSdk?.mainCtrller?.switchBackupServer(lineCode) == true
                } else {
                    bgsSdk?.switchBackupServer(lineCode) == true
                }
                if (success) currentLineCode = lineCode
                return success
            }

            override fun onSwitchResolution(resolutionId: String) {
                // An unknown id is ignored; the chosen size and bitrate are sent with the fixed
                // frameRate.
                val resolution = resolutions.firstOrNull { it.id == resolutionId } ?: return
                if (mConnectOptions.isGroupControl) {
                    multiSdk?.mainCtrller?.setStreamConfig(
                        resolution.width, resolution.height, resolution.bitRate, frameRate
                    )
                } else {
                    bgsSdk?.setStreamConfig(
                        resolution.width, resolution.height, resolution.bitRate, frameRate
                    )
                }
            }

            override fun onSwitchSoundStatus(open: Boolean) {
                if (mConnectOptions.isGroupControl) {
                    multiSdk?.mainCtrller?.audioPauseOrResume(open)
                } else {
                    bgsSdk?.audioPauseOrResume(open)
                }
            }

            override fun onVolumeDown() = sendKey(this@NorriNiaBdActivity, 114)

            override fun onVolumeUp() = sendKey(this@NorriNiaBdActivity, 115)

            override fun openCamera() {
                if (mConnectOptions.isGroupControl) multiSdk?.mainCtrller?.openCamera()
                else bgsSdk?.openCamera()
            }

            override fun openMic() {
                if (mConnectOptions.isGroupControl) multiSdk?.mainCtrller?.openMic()
                else bgsSdk?.openMic()
            }
        }
    }

    override val phoneType: String get() {
        // Cached once non-empty. When bgsSdk is null or reports an empty version, a new BgsSdk is
        // built just to read it. An empty result is not cached, so the lookup repeats.
        if (cachedVersion.isEmpty()) {
            cachedVersion = bgsSdk?.version.nullToEmpty().ifEmpty {
                BgsSdk(this@NorriNiaBdActivity).version.nullToEmpty()
            }
        }
        return cachedVersion
    }

    /**
     * Callable from any thread; finishWithMessage then runs on the UI thread and ignores an
     * activity that is already closing.
     */
    fun finishWithMessageOnUi(message: String) {
        runOnUiThread { finishWithMessage(this@NorriNiaBdActivity, message) }
    }

    override fun tryCustomSwitch(phoneInstance: PhoneInstance): Boolean {
        // 切换设备时候清空传感器状态
        mConnectController?.let { it.runOnMainThread(ResetSensorsAction(it)) }
        Log.d(TAG, "beforeSwitchPhone code = $mInstanceCode")
        try {
            bgsSdk?.pause()
            bgsSdk?.stopPhone()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "beforeSwitchPhone error ${e.message}")
        }
        return false
    }

    override fun onSensorChanged(sensorType: Int, values: FloatArray) {
        // Inverse of the callbacks' mapping; other sensor types are not sent.
        val bdSensorType = when (sensorType) {
            Sensor.TYPE_ACCELEROMETER -> 202
            Sensor.TYPE_GYROSCOPE -> 204
            Sensor.TYPE_GRAVITY -> 213
            else -> return
        }
        if (mConnectOptions.isGroupControl) {
            multiSdk?.mainCtrller?.sendSensorData(bdSensorType, values)
        } else {
            bgsSdk?.sendSensorData(bdSensorType, values)
        }
    }

    override val sessionTag: String get() {
        // Gives "30".
        return frameRate.toString()
    }

    /** 写入当前画质（无匹配时取第一项）的宽高和码率 */
    fun putStreamParams(map: HashMap<String, Any>) {
        // For example, a stored id "3" writes 720, 1280 and 8192.
        val resolution = currentResolution() ?: resolutions.first()
        map["width"] = resolution.width
        map["height"] = resolution.height
        map["bitrate"] = resolution.bitRate
    }
}
