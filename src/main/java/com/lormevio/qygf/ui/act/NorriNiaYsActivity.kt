/*
 * Hosts a cloud-phone playback session on top of BasicNorriNiaActivity, using either a
 * single-device CloudPhoneSdk or a group-control CloudPhoneCtrlSdk. Setup starts in initPlayView,
 * which requests a server token and hands it to SdkInitAction. PlaySdkCallback then reacts to SDK
 * events and writes into the public fields here, such as netLines, currentLineCode, controlSynced
 * and the two SDK references. User actions from the play UI arrive through the INorriNiaAction
 * object and go to whichever SDK getSdk returns. stopSdk releases both SDKs and is reached from
 * onDestroy, exitPlay, SDK failures and StopSdkAction.
 */
package com.lormevio.qygf.ui.act

import android.content.res.Configuration
import android.hardware.Sensor
import android.os.Handler
import android.os.Looper
import app.phone.session.EmptyUnitAction
import app.phone.session.SdkInitAction
import app.phone.session.TokenResultHandler
import app.toast.ToastUtils
import app.ui.Logger
import app.ui2.getServerToken
import app.ui2.nullToEmpty
import app.ui2.postConnectLog
import com.lormevio.qygf.basic.act.BasicNorriNiaActivity
import com.lormevio.qygf.bean.INorriNiaAction
import com.lormevio.qygf.bean.PhoneResolution
import com.lormevio.qygf.bean.res.PhoneInstance
import com.lormevio.qygf.databinding.ActivityNorriNiaYsBinding
import com.lormevio.qygf.utils.helper.PhoneConfigHelper
import com.smart.api.NetLine
import com.smart.sdk.BaseSdk
import com.smart.sdk.CloudPhoneCtrlSdk
import com.smart.sdk.CloudPhoneSdk
import com.smart.sdk.InputMode

class NorriNiaYsActivity : BasicNorriNiaActivity<ActivityNorriNiaYsBinding>() {

    companion object {

    }

    /**
     * Used for single-device play; in group-control mode PlaySdkCallback.onInitSuccess starts
     * ctrlSdk instead.
     */
    var cloudPhoneSdk: CloudPhoneSdk? = null
    /**
     * Group-control SDK; when non-null it takes precedence over cloudPhoneSdk in getSdk.
     */
    var ctrlSdk: CloudPhoneCtrlSdk? = null
    /**
     * Set by PlaySdkCallback.onFirstFrame so that later first-frame events do not repeat openSync;
     * no code here resets it.
     */
    var controlSynced = false
    /**
     * Main-thread handler; PlaySdkCallback.onStop posts finishPlay through it so finish runs on
     * the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Lines last reported by onNetworkConfig; cleared in tryCustomSwitch so lines of the old
     * instance aren't offered for the new one.
     */
    var netLines: List<NetLine> = emptyList()
    /**
     * Code of the selected entry in netLines, or empty when none is selected.
     */
    var currentLineCode: String = ""
    /**
     * Sent with every setStreamProfile call and exposed as sessionTag, which therefore reads "30"
     * by default.
     */
    var frameRate: Int = 30
    /**
     * Stream profiles looked up by id, never by position; all are 720x1280 and differ only in bit
     * rate (1024, 2048, 4096).
     */
    private val resolutions: List<PhoneResolution> = mutableListOf(
        PhoneResolution("2", "标清", 720, 1280, 2048),
        PhoneResolution("3", "高清", 720, 1280, 4096),
        PhoneResolution("1", "流畅", 720, 1280, 1024),
    )

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.i("NorriNiaYsActivityTag gy onConfigurationChanged =$newConfig")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("NorriNiaYsActivityTag onDestroy $mInstanceCode")
        stopSdk()
    }

    override fun onPause() {
        super.onPause()
        Logger.d("NorriNiaYsActivityTag onPause $mInstanceCode")
        // Pausing is guarded so an SDK exception while backgrounding is only printed; onResume has
        // no such guard.
        try {
            getSdk()?.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.i("NorriNiaYsActivityTag onResume")
        getSdk()?.resume()
    }

    override val phoneType: String
        get() = CloudPhoneSdk.getVersion().nullToEmpty()

    override fun exitPlay() {
        hideInputMethod()
        stopSdk()
    }

    /**
     * Bit rate of the resolution chosen in PhoneConfigHelper, e.g. "4096" for id "3"; if the
     * stored id matches no entry, ?. yields null and toString gives "null".
     */
    override val playTag: String get() = getCurrentResolution()?.bitRate.toString()

    /**
     * Sync and master changes share one handler: true opens sync for the controlled devices, false
     * closes it.
     */
    override fun onSyncStateChanged(sync: Boolean) = onControlStateChanged(sync)

    override fun onMasterStateChanged(master: Boolean) = onControlStateChanged(master)

    override val sessionTag: String
        get() = frameRate.toString()

    /**
     * Only handles suppliers that pass PhoneInstance.isGy and returns false for any other. Net
     * lines are cleared first because the new instance reports its own through onNetworkConfig.
     * The running SDK is then redirected with changeInstance using a fresh token instead of being
     * restarted.
     */
    override fun tryCustomSwitch(phoneInstance: PhoneInstance): Boolean {
        if (PhoneInstance.isGy(phoneInstance.supplierId)) {
            netLines = emptyList()
            currentLineCode = ""
            updateNetLines(emptyList())
            applyPhoneInstance(phoneInstance)
            getServerToken(mInstanceCode, EmptyUnitAction, TokenResultHandler(
                this,
                { _, serviceToken ->
                    mConnectInfo.onSdkGetFrame()
                    postConnectLog("切换播放")
                    cloudPhoneSdk?.changeInstance(serviceToken.accessKey, serviceToken.accessSecretKey, phoneInstance.instanceCode)
                },
            ))
            return true
        }
        return false
    }

    /**
     * Fails when there is no group SDK or markCommandIssued returns null. While mSwitchProof holds
     * a pending code, syncPendingCode checks it against mainInstanceNo and onCtrlError treats
     * errors as a failed switch.
     */
    override fun tryControlSwitch(code: String): Boolean {
        val sdk = ctrlSdk ?: return false
        mSwitchProof.markCommandIssued(code) ?: return false
        sdk.switchMainCtrl(code)
        return true
    }

    /**
     * In group control, the first phone in mGroupSession must pass isGy, or the activity closes
     * before any token is requested.
     */
    override fun initPlayView() {
        Logger.d("NorriNiaYsActivityTag callBack onInit $mInstanceCode")
        if (mConnectOptions.isGroupControl) {
            val master = mGroupSession?.phones?.firstOrNull()
            if (master == null || !PhoneInstance.isGy(master.supplierId)) {
                ToastUtils.show("群控主控设备与播放器类型不一致")
                finish()
                return
            }
        }
        val action = SdkInitAction(this)
        getServerToken(
            mInstanceCode,
            EmptyUnitAction,
            TokenResultHandler(this, action),
        )
    }

    override fun initPlayAction(): INorriNiaAction {
        return object : INorriNiaAction {

            override fun onKeyBack() {
                getSdk()?.back()
            }

            override fun onKeyHome() {
                getSdk()?.home()
            }

            override fun onKeyMenu() {
                getSdk()?.menu()
            }

            /**
             * In group mode the text goes to every controlled device code, or to an empty list
             * when there is no session.
             */
            override fun onClipBoard(content: String) {
                if (mConnectOptions.isGroupControl) {
                    val controlled = mGroupSession?.getControlledCodes() ?: emptyList()
                    ctrlSdk?.sendCopy(content, controlled)
                } else {
                    cloudPhoneSdk?.sendCopy(content)
                }
            }

            override fun onSwitchInputStatus(isRealInput: Boolean) {
                val inputMode = if (isRealInput) InputMode.UseRealityKeyboard else InputMode.UseCloudKeyboard
                getSdk()?.changeInputMode(inputMode)
            }

            /**
             * Returns false without changing state when lineCode isn't in netLines or no SDK
             * exists; currentLineCode changes only after changeNetwork was called.
             */
            override fun onSwitchNetLine(lineCode: String): Boolean {
                val line = netLines.firstOrNull { it.code == lineCode } ?: return false
                val sdk = getSdk() ?: return false
                sdk.changeNetwork(line)
                currentLineCode = lineCode
                return true
            }

            override fun onSwitchResolution(resolutionId: String) {
                // Unknown ids are ignored. Example: id "1" sends 720x1280 at frameRate 30 with bit
                // rate 1024.
                val res = resolutions.firstOrNull { it.id == resolutionId } ?: return
                getSdk()?.setStreamProfile(res.width, res.height, frameRate, res.bitRate)
            }

            override fun onSwitchSoundStatus(isSoundOn: Boolean) {
                if (isSoundOn) getSdk()?.volumeOn() else getSdk()?.volumeOff()
            }


            override fun onVolumeDown() {
                getSdk()?.volumeDown()
            }

            override fun onVolumeUp() {
                getSdk()?.volumeUp()
            }

            override fun openCamera() {
                getSdk()?.openCamera()
            }

            override fun openMic() {
                getSdk()?.openMic()
            }
        }
    }

    /**
     * Prefers the group SDK, so in group mode keys, volume and input go through ctrlSdk; null
     * after stopSdk.
     */
    fun getSdk(): BaseSdk? = ctrlSdk ?: cloudPhoneSdk

    fun getCurrentResolution(): PhoneResolution? {
        val currentId = PhoneConfigHelper.getResolution()
        return resolutions.firstOrNull { it.id == currentId }
    }

    /**
     * Does nothing without a group session, and does nothing when ctrlSdk is null, as in
     * single-device mode.
     */
    override fun onControlStateChanged(isControlling: Boolean) {
        val codes = mGroupSession?.getControlledCodes() ?: return
        if (isControlling) {
            ctrlSdk?.openSync(codes)
        } else {
            ctrlSdk?.closeSync(codes)
        }
    }


    /**
     * Stops the group SDK before the single one and nulls each reference so getSdk returns null
     * afterwards; repeated calls then do nothing further.
     */
    fun stopSdk() {
        try {
            Logger.d("NorriNiaYsActivityTag ysSdkStop $mInstanceCode")
            ctrlSdk?.stop()
            ctrlSdk = null
            cloudPhoneSdk?.stop()
            cloudPhoneSdk = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards only accelerometer, gyroscope and gravity, which each report x, y and z in
     * values[0..2]; other sensor types are dropped.
     */
    override fun onSensorChanged(sensorType: Int, values: FloatArray) {
        val supportedSensors = setOf(
            Sensor.TYPE_ACCELEROMETER,
            Sensor.TYPE_GYROSCOPE,
            Sensor.TYPE_GRAVITY,
        )
        if (sensorType !in supportedSensors) return
        getSdk()?.sendSensor(sensorType, values[0], values[1], values[2])
    }


}
