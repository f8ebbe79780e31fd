/*
 * Acts as the host app's entry point: init builds one process-wide instance that getInstance
 * returns, and getInstance throws until init has stored it. The instance holds the network
 * environment and a set of listeners. Launch methods start activities and register listeners, and
 * the notify methods later forward JSON strings to the registered listener, dropping them when
 * none is set. Settings such as protocol mode and full screen live in PreferenceStore under keys
 * prefixed with the token from QcpOemSdkParamsHelper, so the saved parameters decide whose values
 * are read. Device toggles go through PhoneConfigHelper.
 */
package com.lormevio.qygf.api

import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.oss.CameraStatusSetter
import app.oss.CpSdkLoadCallback
import app.oss.FileOssHelper
import app.oss.InputKeyboardStatusSetter
import app.oss.MicStatusSetter
import app.oss.PhoneLauncher
import app.oss.SdkInitializer
import app.oss.SdkLoadState
import app.oss.SoundStatusSetter
import app.ui.Logger
import app.ui.PreferenceStore
import app.ui2.sdkErrorHandler
import app.ui2.syncUserInfoTask
import com.alibaba.sdk.android.oss.common.OSSLog
import com.drake.net.NetConfig
import com.drake.net.utils.scopeNet
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lormevio.qygf.basic.BasicApp
import com.lormevio.qygf.bean.PhoneConnectRequest
import com.lormevio.qygf.bean.res.PhoneInstance
import com.lormevio.qygf.net.env.QcpOemEnv
import com.lormevio.qygf.net.error.BasicNetErrorHandler
import com.lormevio.qygf.ui.act.CLoudSpacePhoneFileUploadActivity
import com.lormevio.qygf.ui.act.PhoneFileUploadActivity
import com.lormevio.qygf.utils.helper.PhoneConfigHelper
import com.smart.sdk.CloudPhoneSdk

class QcpOemSDK {

    companion object {

        /**
         * Stays null until init reaches its assignment; isValid reports exactly this.
         */
        private var qcpOemSDK: QcpOemSDK? = null

        @JvmStatic
        fun getInstance(): QcpOemSDK {
            return qcpOemSDK ?: throw IllegalArgumentException("未初始化QcpOemSDK，请先调用QcpOemSDK.init()进行初始化操作")
        }

        /**
         * Context, logging and SdkInitializer are set up before the instance is stored, so if any
         * of them throws, nothing is stored and getInstance keeps throwing. Exceptions are logged
         * and swallowed rather than rethrown, so callers learn of a failure only through isValid
         * or getInstance.
         */
        @JvmStatic
        fun init(application: Application, config: QcpOemConfig) {
            try {
                BasicApp.setContext(application)
                Logger.debugMode = config.debugMode
                SdkInitializer.init(application, config)
                val sdk = QcpOemSDK()
                // The instance is stored before its fields are filled, so getInstance can already
                // return it while application and qcpOemEnv are still unset.
                qcpOemSDK = sdk
                sdk.application = application
                sdk.qcpOemEnv = config.qcpOemEnv
                if (config.debugMode) {
                    OSSLog.enableLog()
                }
                Logger.log("QcpOemSDK init completed")
            }catch (e: Exception){
                e.printStackTrace()
                Logger.error("QcpOemSDK init failed error : ${e.message}")
            }
        }

        @JvmStatic
        fun isValid(): Boolean {
            return qcpOemSDK != null
        }

        private fun getErrorMsg(sdkErrorCode: Int): String {
            return BasicNetErrorHandler.getSdkErrorMsg(sdkErrorCode)
        }

    }

    interface QcpOemCallBack {
        fun onSuccess()
        fun onError(code: Int, msg: String?)
    }

    interface OnPurchaseListener {
        fun onPurchase(purchaseType: String?)
    }

    interface OnPhoneEventListener {
        fun onEvent(json: String?)
    }

    interface OnGamePlayEventListener {
        fun onEvent(json: String?)
    }

    fun interface OnGamePlayInEventListener {
        fun onEvent(json: String?)
    }

    private var application: Application? = null

    private var qcpOemEnv: QcpOemEnv? = null

    private var onPhoneEventListener: OnPhoneEventListener? = null
    private var onGamePlayEventListener : OnGamePlayEventListener? = null
    private var onGamePlayInEventListener: OnGamePlayInEventListener? = null
    private var onPurchaseListener: OnPurchaseListener? = null

    @JvmName("getQcpOemEnv")
    fun getQcpOemEnv(): QcpOemEnv? {
        return qcpOemEnv
    }

    /**
     * A missing environment gives false, and the elvis fallback means this never actually returns
     * null despite the nullable type.
     */
    fun isTestEnv() : Boolean? {
        return qcpOemEnv?.isTest ?: false
    }

    /**
     * A null environment, or one whose env list is null or empty, is ignored and the previous one
     * is kept. Otherwise the first entry becomes the network host: env ["h1","h2"] sets
     * NetConfig.host to "h1".
     */
    fun setQcpOemEnv(qcpOemEnv: QcpOemEnv?) {
        if (qcpOemEnv == null) {
            return
        }
        if (qcpOemEnv.env == null || qcpOemEnv.env.isEmpty()) {
            return
        }
        this.qcpOemEnv = qcpOemEnv
        NetConfig.host = qcpOemEnv.env[0]
    }

    fun launchFileTransferPage(context: Context) {
        context.startActivity(Intent(context, CLoudSpacePhoneFileUploadActivity::class.java))
    }

    fun launchUploadPage(context: Context) {
        context.startActivity(Intent(context, PhoneFileUploadActivity::class.java))
    }

    fun isFileTransferring() : Boolean {
        return FileOssHelper.getActiveUploadList().isNotEmpty()
    }

    @Deprecated("废弃")
    fun setPurchaseListener(listener: OnPurchaseListener) {
        onPurchaseListener = listener
    }

    fun setOnGamePlayInEventListener(listener: OnGamePlayInEventListener?) {
        onGamePlayInEventListener = listener
    }

    fun setOnPhoneEventListener(listener: OnPhoneEventListener) {
        onPhoneEventListener = listener
    }

    fun setOnGamePlayEventListener(listener: OnGamePlayEventListener) {
        onGamePlayEventListener = listener
    }

    /**
     * Stores the flag as given; both branches write the same key.
     */
    fun agreePrivacy(isAgree: Boolean){
        if (isAgree) {
            PreferenceStore.getInstance().putBoolean("params_is_agree_privacy", true)
        }else {
            PreferenceStore.getInstance().putBoolean("params_is_agree_privacy", false)
        }
    }

    /**
     * This and the next two notify methods each log the message and listener, then drop the event
     * when that listener is null.
     */
    fun notifyGamePlayInEvent(jsonMsg: String?) {
        Logger.log("notifyGamePlayInEvent jsonMsg :$jsonMsg  notifyGamePlayInEvent :${onGamePlayInEventListener}")
        onGamePlayInEventListener?.onEvent(jsonMsg)
    }

    fun notifyPhoneEvent(jsonMsg: String?) {
        Logger.log("notifyPhoneEvent jsonMsg :$jsonMsg  onPhoneEventListener :${onPhoneEventListener}")
        onPhoneEventListener?.onEvent(jsonMsg)
    }

    fun notifyGamePlayEvent(jsonMsg: String?) {
        Logger.log("notifyGamePlayEvent jsonMsg :$jsonMsg  onGamePlayEventListener :${onGamePlayEventListener}")
        onGamePlayEventListener?.onEvent(jsonMsg)
    }

    /**
     * Starts the activity first, then registers the listener, which replaces any earlier game-play
     * listener.
     */
    @Deprecated("废弃")
    fun launchGamePlayPage(context: Context?, gamePlayParamsJson: String?, listener: OnGamePlayEventListener) {
        QcpFlavorStrategy.launchGamePlayAct(context, gamePlayParamsJson)
        onGamePlayEventListener = listener
    }

    /**
     * The listener is registered even when QcpFlavorStrategy skips the launch for null or empty
     * input.
     */
    fun launchYsGamePlayPage(context: Context?, gamePlayParamsJson: String?, listener: OnGamePlayEventListener) {
        QcpFlavorStrategy.launchYsGamePlayAct(context, gamePlayParamsJson)
        onGamePlayEventListener = listener
    }

    @Deprecated("废弃接口")
    fun notifyPurchase(purchaseType: String?) {
        onPurchaseListener?.onPurchase(purchaseType)
    }

    /**
     * Builds {"type":"new"} and passes it to notifyPurchase, which inside apply resolves to this
     * class's method. Nothing is built when no purchase listener is set.
     */
    fun notifyPurchaseNew() {
        onPurchaseListener?.apply {
            val json = JsonObject()
            json.addProperty("type", "new")
            notifyPurchase(json.toString())
        }
    }

    /**
     * With an instance, the payload also carries its code, id and grade name; a null instance
     * sends only {"type":"renew"}.
     */
    fun notifyPurchaseReNew(phoneInstance: PhoneInstance?) {
        onPurchaseListener?.apply {
            val json = JsonObject()
            json.addProperty("type", "renew")
            if (phoneInstance != null) {
                json.addProperty("instanceCode", phoneInstance.instanceCode)
                json.addProperty("instanceId", phoneInstance.id)
                json.addProperty("gradeName", phoneInstance.gradeName)
            }
            notifyPurchase(json.toString())
        }
    }

    /**
     * Collects only the instance codes, so two instances give
     * {"type":"renew","instanceList":["c1","c2"]}. An empty list sends an empty array.
     */
    fun notifyPurchaseReNewList(phoneInstanceList: ArrayList<PhoneInstance>) {
        onPurchaseListener?.apply {
            val json = JsonObject()
            json.addProperty("type", "renew")
            val instanceCodeList = JsonArray()
            for (phoneInstance in phoneInstanceList) {
                instanceCodeList.add(JsonPrimitive(phoneInstance.instanceCode))
            }
            json.add("instanceList", instanceCodeList)
            notifyPurchase(json.toString())
        }
    }

    /**
     * Mode 1 is stored as true, and every other value is stored as false. The value is then read
     * back under the same token-prefixed key to choose protocolMode, so mode 1 loads with 1 and,
     * for example, mode 0 loads with 2.
     */
    fun setConnectProtocolMode(application: Application?, mode: Int) {
        val isGyProtocol = mode == 1
        PreferenceStore.getInstance().putBoolean(
            "${QcpOemSdkParamsHelper.getSdkUserToken()}params_phone_config_switch_protocol_model",
            isGyProtocol
        )
        // With a null application, only the preference is saved and the SDK is not reloaded.
        if (application != null) {
            val map = HashMap<String, Any>()
            map["loadCallback"] = CpSdkLoadCallback()
            map["protocolMode"] = if (!PreferenceStore.getInstance().prefs.getBoolean("${QcpOemSdkParamsHelper.getSdkUserToken()}params_phone_config_switch_protocol_model", false)) 2 else 1
            try {
                CloudPhoneSdk.load(application, map)
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.error("cpSdk gy load fail msg = ${e.message}")
            } catch (e: LinkageError) {
                SdkLoadState.errorCode = 500001
                Logger.error("cpSdk gy load unavailable: ${e::class.java.simpleName}")
            }
        }
    }


    /**
     * Each status setter wraps the value in a setter object for PhoneConfigHelper.updateConfig,
     * and each getter reads the matching field of PhoneConfigHelper.getPhoneConfig().
     */
    fun setCameraStatus(status: Int) {
        PhoneConfigHelper.updateConfig(CameraStatusSetter(status))
    }

    fun getCameraStatus(): Int= PhoneConfigHelper.getPhoneConfig().cameraStatus


    fun setInputStatus(status: Int) {
        PhoneConfigHelper.updateConfig(InputKeyboardStatusSetter(status))
    }

    fun getInputStatus(): Int= PhoneConfigHelper.getPhoneConfig().inputKeyboardStatus

    fun setMicStatus(status: Int) {
        PhoneConfigHelper.updateConfig(MicStatusSetter(status))
    }

    fun getMicStatus(): Int= PhoneConfigHelper.getPhoneConfig().micStatus

    fun setSoundStatus(status: Int) {
        PhoneConfigHelper.updateConfig(SoundStatusSetter(status))
    }

    fun getSoundStatus(): Int= PhoneConfigHelper.getPhoneConfig().soundStatus

    fun getVersion(): String {
        return "1.1.0"
    }

    /**
     * The listener is registered before the cloud phone starts, so events raised during launch can
     * reach it. The supplier id, instance code and options all come from the parsed request JSON.
     */
    fun launchConnectPage(context: Context, connectRequestJson: String?, listener: OnPhoneEventListener) {
        val request = PhoneConnectRequest.parse(connectRequestJson)
        setOnPhoneEventListener(listener)
        PhoneLauncher.startCloudPhone(context, request.instanceSupplierId, request.instanceCode, request.options)
    }

    /**
     * Starts the check at once and returns it as a NetworkCheckTask so the caller can cancel it.
     */
    fun startNetworkCheck(networkCheckToken: String?, listener: OnNetworkCheckListener): NetworkCheckTask {
        val checkTask = GyNetworkCheckTask(application, networkCheckToken, listener)
        checkTask.start()
        return checkTask
    }

    /**
     * Checks the input synchronously and reports problems through listener.onError: first a null
     * context, then an empty app key, user token or user code. Sign is optional and becomes an
     * empty string when null.
     */
    fun syncClientUserInfo(context: Context?, sdkUserToken: String?, userCode: String?, appKey: String?, sign: String?, listener: QcpOemCallBack) {
        if (context == null) {
            listener.onError(BasicNetErrorHandler.ERROR_AUTH_EMPTY_CONTEXT, getErrorMsg(BasicNetErrorHandler.ERROR_AUTH_EMPTY_CONTEXT))
            return
        }
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(sdkUserToken) || TextUtils.isEmpty(userCode)) {
            listener.onError(BasicNetErrorHandler.ERROR_AUTH_EMPTY_AUTH_CODE, getErrorMsg(BasicNetErrorHandler.ERROR_AUTH_EMPTY_AUTH_CODE))
            return
        }
        // Failures inside the network scope are passed to listener through sdkErrorHandler.
        scopeNet {
            // The !! operators hold because the isEmpty check above rejects null values.
            syncUserInfoTask(appKey!!, sign.orEmpty(), "", userCode!!, sdkUserToken!!, listener)
        }.catch(sdkErrorHandler(listener))
    }

    /**
     * Stored per user token; isFullScreenEnabled reads the same key and returns false when nothing
     * was stored.
     */
    fun setFullScreenEnabled(enabled: Boolean) {
        PreferenceStore.getInstance().putBoolean(
            "${QcpOemSdkParamsHelper.getSdkUserToken()}qcp_phone_full_screen",
            enabled
        )
    }

    fun isFullScreenEnabled(): Boolean {
        val key = "${QcpOemSdkParamsHelper.getSdkUserToken()}qcp_phone_full_screen"
        return PreferenceStore.getInstance().prefs.getBoolean(key, false)
    }

    /**
     * Receives text messages from a running network check.
     */
    interface OnNetworkCheckListener {
        fun onMessage(message: String?)
    }

    interface NetworkCheckTask {
        fun cancel()
    }
}
