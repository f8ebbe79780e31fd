/*
 * Handles the streaming SDK's lifecycle events and drives the hosting
 * PhoneOfficialGamePlayYsActivity through them. On init success it builds a deploy payload and
 * posts it to the server-token endpoint. The payload holds a shared-preferences XML file with the
 * user's code and id, plus an external file entry. It then starts the SDK with the returned key
 * pair. Init failures, empty keys and network errors stop the session, while connect failures and
 * disconnects go to the activity's onConnectFailed. The first frame binds the instance and readies
 * the game UI, later messages update network delay or open payment pages, and onStop finishes the
 * activity through its handler.
 */
package com.lormevio.qygf.ui.act

import android.util.Log
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.lormevio.qygf.basic.PayWebActivity
import com.lormevio.qygf.bean.QualeRioPlayYsRes
import com.lormevio.qygf.bean.NorriNiaInfoYs
import com.lormevio.qygf.net.error.getNetErrorMsg
import com.smart.sdk.SdkCallback
import app.ui.GsonHelper
import app.ui.Logger
import org.json.JSONObject
import app.phone.session.GamePlayBindInstanceTask
import app.toast.ToastUtils

class GameSdkCallback(val activity: PhoneOfficialGamePlayYsActivity) : SdkCallback() {
    override fun onInitSuccess() {
        // fileSets becomes customDeploy with "file"/"content" keys, while files becomes
        // externalCustomDeploy with "relativePath"/"fileContent" keys, so the two lists use
        // different key names.
        val fileSets = mutableListOf<Map<String, String>>()
        val files = mutableListOf<Map<String, String>>()
        // The two %s slots are filled in order: userCode goes into milavo_login_code, then userId
        // into milavo_login_userid.
        val content = String.format(
            "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\" ?>\n<map>\n    <string name=\"milavo_login_code\">%s</string>\n    <string name=\"milavo_login_userid\">%s</string>\n</map>",
            activity.gamePlayParams.userCode,
            activity.gamePlayParams.userId
        )
        Log.d(TAG, "外部文件 GAME_PLAY_LOGIN_TEMPLATE content length = ${content.length}")
        fileSets.add(mapOf("file" to "shared_prefs/milavo_login_info.xml", "content" to content))
        files.add(mapOf("relativePath" to "files/box", "fileContent" to "1"))
        val requestParamsMap = HashMap<String, Any>()
        requestParamsMap.put("gameId", activity.gamePlayParams.gameId)
        requestParamsMap.put("customDeploy", fileSets)
        requestParamsMap.put("externalCustomDeploy", files)
        // Serialized only for the length log below; the request body comes from requestParamsMap
        // through json().
        val customData = GsonHelper.toJson(fileSets)
        Log.d(TAG, "customDeploy length = ${customData.length}")

        // The request runs in a coroutine tied to the activity's lifecycle; the catch block
        // receives any exception thrown inside, including one from await.
        activity.scopeNetLife {
            val result = Post<QualeRioPlayYsRes>(activity.envHost + "instance/get-server-token") {
                json(requestParamsMap)
            }.await()

            // ysToken is assigned before the keys are checked, so it stays set on the activity
            // even when the session is then stopped.
            activity.ysToken = result.msg
            // If msg is null, neither start nor stopGameSession is called and the session is left
            // waiting.
            activity.ysToken?.let {
                // Both keys are needed for start, so either one being empty ends the session.
                if (it.accessKey.isEmpty() || it.accessSecretKey.isEmpty()) {
                    ToastUtils.show("连接失败[获取Token失败]")
                    activity.stopGameSession()
                    return@scopeNetLife
                }
                // 启动游戏
                Logger.debug("$TAG game onInitSuccess & startGame")
                activity.sdk?.start(it.accessKey, it.accessSecretKey)
            }
        }.catch {
            ToastUtils.show("连接失败[${getNetErrorMsg(it)}]")
            activity.stopGameSession()
        }
    }

    /**
     * Unlike connection failures, init failure stops the session directly instead of going through
     * onConnectFailed.
     */
    override fun onInitFail(errCode: Int, errMsg: String?) {
        ToastUtils.show("初始化失败[${errCode}-${errMsg}]")
        activity.stopGameSession()
        Logger.info("$TAG cpSdk game callBack onInitFail : $errCode p1 : $errMsg")
    }

    override fun onConnectSuccess() {
        Logger.info("$TAG cpSdk game callBack onConnectSuccess")
    }

    override fun onConnectFail(errCode: Int, errMsg: String?) {
        Logger.info("$TAG cpSdk game callBack  onConnectFail = $errCode p1=$errMsg")
        // A null errMsg is replaced so onConnectFailed always receives a non-null message.
        activity.onConnectFailed(errCode, errMsg ?: "onConnectFail")
    }

    override fun onDisconnect(errcode: Int) {
        super.onDisconnect(errcode)
        Logger.debug("$TAG cpSdk game callBack  onDisconnected = $errcode")
        // A disconnect goes through the same onConnectFailed path as a connect failure, with its
        // own label.
        activity.onConnectFailed(errcode, "onDisConnect")
    }


    override fun onStop() {
        // Posted to the activity's handler so finish runs on that handler's thread rather than on
        // the SDK callback thread.
        activity.handler.post {
            finishActivity(activity)
        }
    }

    override fun onPhoneRotation(rotation: Int) {
        super.onPhoneRotation(rotation)
        Logger.debug("$TAG cpSdk game callBack onPhoneRotation rotation: $rotation ")
    }

    override fun onFirstFrame(width: Int, height: Int) {
        super.onFirstFrame(width, height)
        // Binding runs in a lifecycle coroutine while onGameReady is posted to the UI thread, so
        // the two are not ordered relative to each other.
        activity.scopeNetLife { GamePlayBindInstanceTask(activity).bind(this) }
        activity.runOnUiThread {
            onGameReady(activity)
        }

        Logger.info("$TAG cpSdk game callBack onRenderedFirstFrame")
    }

    override fun onTransMsg(packageName: String?, transMsg: String?) {
        super.onTransMsg(packageName, transMsg)
        if (transMsg.isNullOrEmpty()) return
        Logger.info("$TAG cpSdk game callBack onTransMsg packageName =$packageName transMsg =$transMsg thread = ${Thread.currentThread().name}")
        // Handled on the UI thread because it may launch an activity.
        activity.runOnUiThread {
            handlePayMessage(transMsg, activity)
        }
    }

    override fun onRequestPermission(permission: String?) {
        super.onRequestPermission(permission)
        Logger.debug("$TAG cpSdk game callBack onRequestPermission = $permission")
        // The single requested permission is wrapped in an array and may be null.
        activity.checkPermissions(
            activity, arrayOf(
                permission
            )
        )
    }

    override fun onInfo(msg: String?) {
        super.onInfo(msg)
        Logger.debug("$TAG cpSdk game callBack onInfo = $msg instance = ${activity.sdk?.instanceNo}" )

        // Malformed JSON is caught and printed, which leaves networkDelayMs unchanged.
        if (msg.isNullOrEmpty()) return
        try {
            val data =
                GsonHelper.fromJson(msg, NorriNiaInfoYs::class.java)
            // The value is stored first because refreshNetworkDelay runs right after it.
            activity.networkDelayMs = data.netDelay
            activity.refreshNetworkDelay()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {

        private const val TAG = "QualeRioPlayActivityTag"

        /**
         * Runs in order: loading view hidden, menu shown, load event sent, countdown started, then
         * event listeners registered.
         */
        private fun onGameReady(activity: PhoneOfficialGamePlayYsActivity) {
            activity.hideLoadingView()
            activity.showMenuWindow()
            activity.notifyGameEvent("gameLoadSuccessEvent")
            activity.startGamePlayCountDown()
            activity.registerEventListener()
        }

        //处理 sdk 内部网页消息
        private fun handlePayMessage(message: String, activity: PhoneOfficialGamePlayYsActivity) {
            try {
                val jobj = JSONObject(message)
                val type = jobj.optString("type")
                val data = jobj.optString("data")
                when (type) {
                    "PAY" -> {
                        if (data.isNotEmpty() && data.startsWith("http")) {
                            // Launches the payment page with an empty first string and the
                            // received URL.
                            PayWebActivity.launch(activity, "", data)
                        }
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun finishActivity(activity: PhoneOfficialGamePlayYsActivity) {
            activity.finish()
        }
    }
}
