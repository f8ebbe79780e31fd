/*
 * Runs one cloud-played game session inside this screen, driving the BgsSdk stream from start to
 * exit. On start it hides the status bar, plays a loading animation and asks the server for the
 * game's data; a zero play time ends at the game-over dialog, otherwise the SDK is built and
 * initialised. The SDK callback then fetches a server token, starts the game and starts the
 * play-time countdown. The first rendered frame fades out the loading view and opens a draggable
 * floating menu. That menu shares sdk, playTime, netDelay and menuBinding with the companion
 * helpers, and the lifecycle methods pause, resume and tear down the session.
 */
package com.lormevio.qygf.ui.act

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.hjq.window.EasyWindow
import com.hjq.window.draggable.MovingWindowDraggableRule
import com.mci.commonplaysdk.BgsSdk
import com.mci.commonplaysdk.BgsSdkCallback
import com.lormevio.qygf.R
import com.lormevio.qygf.api.QcpOemSDK
import com.lormevio.qygf.api.QcpOemSdkParamsHelper
import com.lormevio.qygf.basic.act.BasicVBActivity
import com.lormevio.qygf.bean.QualeRioPlayMsgRes
import com.lormevio.qygf.bean.QualeRioPlayTokenRes
import com.lormevio.qygf.bean.NorriNiaInfoRf
import com.lormevio.qygf.bean.PhoneResolution
import com.lormevio.qygf.databinding.ActivityBdNorriNiaGameBinding
import com.lormevio.qygf.databinding.DialogQualeRioPlayMenuBinding
import com.lormevio.qygf.net.api.GamePlayServerApi
import com.lormevio.qygf.utils.helper.PhoneConfigHelper
import app.phone.session.AnimationEndListener
import app.phone.session.CollapseMenuClick
import app.phone.session.ExpandMenuClick
import app.phone.session.CountdownFinishLambda
import app.phone.session.DownloadLogClickListener
import app.phone.session.ExitAfterDownloadLambda
import app.phone.session.GamePlayMenuFinishClick
import app.phone.session.GamePlayMenuResolutionToggle
import app.phone.session.PlayTimeSetter
import app.phone.session.QualeRioPlayResolutionListSetup
import app.phone.session.TickingCountdownTimer
import app.ui.DialogHelper
import app.ui.GsonHelper as JsonHelper
import app.ui.Logger.log as logger
import app.ui.Logger.warn as loggerWarn
import app.ui2.formatDuration
import app.ui2.hideView
import app.ui2.loadImage
import app.ui2.loadImageDirect
import app.ui2.nullToEmpty
import app.ui2.showView
import app.ui2.setClickNoRepeat as throttleClick
import statusbar.WindowFlags
import statusbar.WindowHelper
import app.toast.showToast

/**
 * 游玩游戏对应Activity
 */
class QualeRioPlayActivity : BasicVBActivity<ActivityBdNorriNiaGameBinding>() {

    /**
     * Stays null until get-game-data returns a non-zero play time, so the lifecycle methods and
     * stopAndExit reach it only through safe calls.
     */
    var sdk: BgsSdk? = null
    private var menuWindow: EasyWindow<*>? = null
    /**
     * Created by startPlayTimer once the server token arrives, and cancelled in onDestroy.
     */
    private var playTimeCountDown: TickingCountdownTimer? = null
    /**
     * Cancelled by hideLoadingView when the first frame shows, so its update listener stops moving
     * the bar, and again in onDestroy.
     */
    private var loadingAnimator: ValueAnimator? = null
    /**
     * Overwritten from the token response before the timer starts; startPlayTimer multiplies it by
     * 1000, so the timer treats it as seconds.
     */
    var playTime: Long = 0//游戏时长
    /**
     * Last delayTime parsed from onPlayInfo, shown in the menu as "<n>ms".
     */
    private var netDelay: Int = 0

    /**
     * Null until showGameMenu binds the floating window's content, so every menu update method
     * does nothing before the first frame.
     */
    private var menuBinding: DialogQualeRioPlayMenuBinding? = null

    /**
     * Main-looper handler that carries the delayed 5-second menu collapse; onDestroy removes all
     * its pending callbacks.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Entries are matched by id against the saved setting in getSelectedResolution, and their
     * numbers feed the width, height and bitrate init keys; the same list also backs the
     * resolution picker in the menu.
     */
    val resolutions = mutableListOf(
        PhoneResolution("2", "标清", 540, 960, 4096),
        PhoneResolution("3", "高清", 720, 1280, 8192),
        PhoneResolution("1", "流畅", 405, 720, 2048),
    )

    /**
     * Base URL prefixed to both the game-data and the game-token requests.
     */
    val host = GamePlayServerApi.envHost

    override fun onContentInit(savedInstanceState: Bundle?) {
        // 设置全屏隐藏状态栏
        WindowHelper.create(this)
            .setFlag(WindowFlags.FLAG_HIDE_STATUS_BAR)
            .apply()
        // 开始加载动画
        startLoadingAnimation()

        // Network scope bound to this screen's lifetime; any failure in the request or the SDK
        // setup lands in the catch below, which toasts, reports and finishes.
        scopeNetLife {
            val result = Post<QualeRioPlayMsgRes>(host + "yunplay/get-game-data") {
                addQuery("gameId", parseGameId(intent))
            }.await()

            // A play time of zero means there is no session to run: the loading view fades out and
            // stopAndExit shows the game-over dialog instead of starting the SDK.
            if (result.playTime == 0L ) {
                hideLoadingView(this@QualeRioPlayActivity)
                stopAndExit(this@QualeRioPlayActivity)
                return@scopeNetLife
            }

            val mPlayTime = result.playTime
            val appId = result.appId


            // The SDK is only constructed once play time and appId are known.
            sdk = BgsSdk(this@QualeRioPlayActivity)
            val initParams = HashMap<String, Any?>()
            initParams["sdkView"] = mViewBind.sdkView
            initParams["uuid"] = QcpOemSdkParamsHelper.getSdkUserToken()
            // These three keys are set only when the saved resolution id matches an entry; if none
            // matches, they are left out of the init map entirely.
            getSelectedResolution()?.apply {
                initParams["width"] = width
                initParams["height"] = height
                initParams["bitrate"] = bitRate
            }
            initParams["fps"] = 30
            initParams["appId"] = appId.toInt()
            initParams["onlineTime"] = mPlayTime.toInt()
            // Callbacks that touch views hop to the UI thread through runOnUiThread or the handler
            // before doing so.
            initParams["sdkCallback"] = object : BgsSdkCallback() {

                override fun onControlVideo(first: Int, second: Int) {
                    super.onControlVideo(first, second)
                    logger("QualeRioPlayActivityTag cpSdk game callBack onControlVideo p0 - ${first} p1 -${second}")
                }

                override fun onScreenRotation(screenRotation: Int) {
                    super.onScreenRotation(screenRotation)
                    logger("QualeRioPlayActivityTag cpSdk game callBack onScreenRotation : $screenRotation")
                }

                // An empty or null payload is ignored; otherwise the JSON is parsed to take its
                // delayTime for the menu's latency labels.
                override fun onPlayInfo(playInfo: String?) {
                    super.onPlayInfo(playInfo)
                    if (playInfo.isNullOrEmpty()) return
                    val from = JsonHelper.gson.fromJson<NorriNiaInfoRf>(
                        playInfo, object :
                            TypeToken<NorriNiaInfoRf?>() {}.type
                    )
                    netDelay = from.delayTime
                    postNetDelayUpdate()
                }

                override fun onOutputClipper(clipper: String?) {
                    super.onOutputClipper(clipper)
                    logger("QualeRioPlayActivityTag cpSdk game callBack onOutputClipper")
                }

                override fun onSensorInput(sensorType: Int, state: Int, info: String?) {
                    super.onSensorInput(sensorType, state, info)
                }

                // Passes the single requested permission on; it is asked for with request code 1
                // if not already granted.
                override fun onRequestPermission(permission: String?) {
                    super.onRequestPermission(permission)
                    logger("QualeRioPlayActivityTag cpSdk game callBack onRequestPermission = $permission")
                    checkAndRequestPermissions(
                        this@QualeRioPlayActivity, arrayOf(permission)
                    )
                }

                override fun onReconnecting(errorCode: Int) {
                    super.onReconnecting(errorCode)
                    logger("QualeRioPlayActivityTag cpSdk game callBack onReconnecting")
                }

                // A dropped connection ends the screen with a toast that shows the code and the
                // tag "onDisConnect".
                override fun onDisconnected(errorCode: Int) {
                    super.onDisconnected(errorCode)
                    logger("QualeRioPlayActivityTag cpSdk game callBack  onDisconnected = $errorCode")
                    finishWithConnectError(
                        this@QualeRioPlayActivity, errorCode, "onDisConnect"
                    )
                }

                // The menu is shown on the UI thread right away, then the expanded panel collapses
                // 5000 ms later unless onDestroy clears the handler first.
                override fun onRenderedFirstFrame(width: Int, height: Int) {
                    super.onRenderedFirstFrame(width, height)
                    runOnUiThread { showGameMenu(this@QualeRioPlayActivity) }
                    handler.postDelayed({
                        hideExpandMenu(this@QualeRioPlayActivity)
                    }, 5000)
                    loggerWarn("QualeRioPlayActivityTag cpSdk game callBack onRenderedFirstFrame")
                }

                // A failed init ends the screen right away; no token request is ever made.
                override fun onInitFail(code: Int, errorMsg: String?) {
                    showToast("初始化失败[$code-$errorMsg]")
                    this@QualeRioPlayActivity.finish()
                    loggerWarn("QualeRioPlayActivityTag cpSdk game callBack onInitFail : $code p1 : $errorMsg")
                }

                override fun onConnectSuccess() {
                    loggerWarn("QualeRioPlayActivityTag cpSdk game callBack onConnectSuccess")
                }

                // Falls back to the text "onConnectFail" when the SDK gives no message.
                override fun onConnectFail(code: Int, errorMsg: String?) {
                    loggerWarn("QualeRioPlayActivityTag cpSdk game callBack  onConnectFail = $code p1=$errorMsg")
                    finishWithConnectError(
                        this@QualeRioPlayActivity, code, errorMsg ?: "onConnectFail"
                    )
                }

                override fun onStopped() {
                    logger("QualeRioPlayActivityTag cpSdk game callBack onStopped")
                }

                // Second stage of startup: trades the SDK's clientToken and the gameId for a
                // serverToken, then starts the stream.
                override fun onInitSuccess() {
                    scopeNetLife {
                        // 执行请求操作
                        val result2 = Post<QualeRioPlayTokenRes>(host + "yunplay/yun-game-token") {
                            addQuery("clientToken", sdk?.clientToken)
                            addQuery("gameId",
                                parseGameId(intent))
                        }.await()

                        // An empty serverToken ends the screen without calling startGame, so the
                        // timer never starts.
                        if (result2.serverToken.isEmpty()) {
                            showToast("连接失败[获取Token失败]")
                            finish()
                            return@scopeNetLife
                        }

                        logger("QualeRioPlayActivityTag game onInitSuccess & startGame")
                        sdk?.startGame(result2.serverToken)
                        // Assigned before startPlayTimer runs, because the timer reads playTime as
                        // its total.
                        playTime = result2.playTime.toLong()
                        // 启动游戏时长统计计时器
                        runOnUiThread {
                            startPlayTimer(this@QualeRioPlayActivity)
                        }
                    }.catch {
                        showToast("连接失败[${it.message}]")
                        handleError(it)
                        finish()
                    }
                }
            }

            //是否需要SDK帮助采集用户输入的视频
            initParams["useSdkCollectVideo"] = true
            //是否需要SDK帮助采集用户语音
            initParams["useSdkCollectAudio"] = true

            // Results of initGame arrive only through the callback above: onInitSuccess or
            // onInitFail.
            sdk?.initGame(initParams)

        }.catch {
            showToast(it.message)
            handleError(it)
            finish()
        }
    }

    /**
     * Tears down in order: the stream, the floating menu, the countdown, the pending menu collapse
     * and the loading animator; exceptions are printed rather than thrown.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            logger("QualeRioPlayActivityTag onDestroy")
            sdk?.stopGame()
            menuWindow?.cancel()
            playTimeCountDown?.cancel()
            handler.removeCallbacksAndMessages(null)
            loadingAnimator?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pairs with onStop: the stream pauses while the screen is hidden and resumes when it returns.
     */
    override fun onResume() {
        super.onResume()
        logger("QualeRioPlayActivityTag onResume")
        try {
            sdk?.resume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            logger("QualeRioPlayActivityTag onStop")
            sdk?.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on each first-frame callback; the window and its bindings are built only while
     * menuWindow is null, so a repeat call only hides the loading view and reports the event
     * again.
     */
    private fun showGameMenu(activity: QualeRioPlayActivity) {
        hideLoadingView(activity)
        if (activity.menuWindow == null) {
            val easyWindow = EasyWindow.with(activity)
            easyWindow.setContentView(R.layout.dialog_phone_game_play_menu)
                .setWindowDraggableRule(MovingWindowDraggableRule())
                .setWindowLocation(Gravity.END, 0, 0)
                .show()
            activity.menuWindow = easyWindow
            val contentView = easyWindow.contentView
            if (contentView != null) {
                // The !! makes a layout without a menuRoot view throw here.
                activity.menuBinding = DialogQualeRioPlayMenuBinding.bind(contentView.findViewById<View>(R.id.menuRoot)!!)
                activity.menuBinding?.run {
                    // Fills in the play-time, latency and resolution labels with their current
                    // values, since updates made before the binding existed were lost.
                    activity.updatePlayTimeText()
                    activity.postNetDelayUpdate()
                    tvResolution.text = activity.getSelectedResolution()?.text
                    // 菜单各按钮点击事件（500ms 防重复点击）
                    tvClose.throttleClick(500L, CollapseMenuClick(this))
                    collapsedMenu.throttleClick(500L, ExpandMenuClick(this))
                    llResolution.throttleClick(500L, GamePlayMenuResolutionToggle(this))
                    llQuit.throttleClick(500L, GamePlayMenuFinishClick(activity))
                    llDownload.throttleClick(500L, DownloadLogClickListener(activity))
                    // The picker's models are the same list that getSelectedResolution searches.
                    rvResolution.linear().setup(QualeRioPlayResolutionListSetup(activity, this)).models = activity.resolutions
                }
            }
        }
        // Reported on every call, outside the create-once check.
        notifyGameEvent(activity, "gameLoadSuccessEvent")
    }

    /**
     * Acts only while the expanded panel is showing: it hides that panel and the resolution list
     * and shows the collapsed bar.
     */
    private fun hideExpandMenu(activity: QualeRioPlayActivity) {
        activity.menuBinding?.run {
            if (expandMenu.isVisible) {
                expandMenu.hideView()
                clResolutionList.hideView()
                collapsedMenu.showView()
            }
        }
    }

    /**
     * Writes the text only while the expanded panel is visible, so a collapsed menu keeps stale
     * text until the next update after it expands.
     */
    fun updatePlayTimeText() {
        menuBinding?.run {
            if (expandMenu.isVisible) {
                tvCountDown.text = getString(
                    R.string.tip_phone_play_time_count_down, formatDuration(playTime)
                )
            }
        }
    }

    /**
     * Wrapped in runOnUiThread because onPlayInfo calls it from an SDK callback.
     */
    private fun postNetDelayUpdate() {
        runOnUiThread {
            refreshNetDelayText(this)
        }
    }

    /**
     * 启动加载动画
     */
    private fun startLoadingAnimation() {
        // 加载进度动画
        mViewBind.ivLoading.loadImageDirect(
            R.drawable.ic_game_play_top_amin
        )
        mViewBind.ivProgressNode.loadImage(
            R.drawable.ic_phone_play_game_loading_node
        )
        // Runs 0 to 99 over 4000 ms and never reaches 100 by itself; only hideLoadingView pushes
        // the bar to its max.
        loadingAnimator = ValueAnimator.ofInt(0, 99).apply {
            duration = 4000 // 加载动画时长（毫秒）
            addUpdateListener {
                onLoadingAnimationUpdate(
                    this@QualeRioPlayActivity,
                    it
                )
            }
            start()
        }
    }

    /**
     * Returns true only when every entry is already granted, so an empty array gives true. At the
     * first missing one it requests the whole array with code 1 and returns false; a null activity
     * or entry throws at the !!.
     */
    private fun checkAndRequestPermissions(
        activity: Activity?,
        permissions: Array<String?>
    ): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    activity!!, permission!!
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity,
                    permissions,
                    1
                )
                return false
            }
        }
        return true
    }

    /**
     * Returns the first entry whose id equals the saved setting, or null when none matches.
     */
    fun getSelectedResolution(): PhoneResolution? {
        val localSelected = PhoneConfigHelper.getPlayGameResolution()
        return resolutions.find { it.id == localSelected }
    }

    /**
     * Keeps the node image riding the bar's fill edge, shifted back by three quarters of its own
     * width. For example, progress 50 of max 100 on a 400 px bar with a 40 px node gives 0.5 × 400
     * − 30 = 170 px.
     */
    private fun setLoadingProgress(progress: Int) {
        mViewBind.progressBar.progress = progress
        val progressBarWidth = mViewBind.progressBar.width
        val progressNodeWidth = mViewBind.ivProgressNode.width
        val progressPosition =
            (progress.toFloat() / mViewBind.progressBar.max) * progressBarWidth - progressNodeWidth * 0.75f
        mViewBind.ivProgressNode.translationX = progressPosition
        mViewBind.tvProgress.text = "${progress}%"
    }

    companion object QualeRioPlayCompanion {

        /**
         * A missing "params_game_id" extra is passed through nullToEmpty instead of being checked,
         * and both server requests send the result.
         */
        fun parseGameId(intent: Intent): String {
            return intent.getStringExtra("params_game_id").nullToEmpty()
        }

        private fun finishWithConnectError(
            activity: QualeRioPlayActivity, code: Int, errorMsg: String
        ) {
            showToast("连接失败[$code-$errorMsg]")
            activity.finish()
        }

        /**
         * Stops the stream first, and shows the game-over dialog only if the screen is not already
         * finishing.
         */
        fun stopAndExit(activity: QualeRioPlayActivity) {
            activity.sdk?.stopGame()
            if (!activity.isFinishing) {
                DialogHelper.showGameOverDialog(activity, ExitAfterDownloadLambda(activity))
            }
        }

        /**
         * Writes the same text to both latency labels, so 35 becomes "35ms" in both the collapsed
         * and the expanded menu.
         */
        private fun refreshNetDelayText(activity: QualeRioPlayActivity) {
            activity.menuBinding?.run {
                val netDelayText = String.format("%sms", activity.netDelay)
                tvCollapsedNet.text = netDelayText
                tvNet.text = netDelayText
            }
        }

        private fun onLoadingAnimationUpdate(
            activity: QualeRioPlayActivity, animation: ValueAnimator
        ) {
            // animatedValue is an Int because the animator was built with ValueAnimator.ofInt.
            val progress = animation.animatedValue as Int
            activity.setLoadingProgress(progress)
        }

        /**
         * Does nothing once the loading view is hidden. Otherwise it jumps the bar to its max,
         * cancels the animator so no later update drags it back, and fades the view out over 800
         * ms, handing the end of the fade to AnimationEndListener.
         */
        private fun hideLoadingView(activity: QualeRioPlayActivity) = activity.mViewBind.let { vb ->
            if (vb.clLoading.isVisible) {
                activity.setLoadingProgress(vb.progressBar.max)
                activity.loadingAnimator?.cancel()
                ObjectAnimator.ofFloat(vb.clLoading, "alpha", 1f, 0f).apply {
                    duration = 800 // 800ms 渐隐
                    addListener(AnimationEndListener(activity, vb))
                    start()
                }
            }
        }

        /**
         * Builds a JSON event with event and gameId, adding reason only when it is non-empty, and
         * hands the string to QcpOemSDK.
         */
        fun notifyGameEvent(activity: QualeRioPlayActivity, event: String, reason: String = "") {
            //上报游戏进入事件
            val data = JsonObject()
            data.addProperty("event", event)
            data.addProperty("gameId", parseGameId(activity.intent))
            if (reason.isNotEmpty()) {
                data.addProperty("reason", reason)
            }
            logger("QualeRioPlayActivityTag notifyGameDownloadEvent data : $data")
            QcpOemSDK.getInstance().notifyGamePlayEvent(data.toString())
        }

        /**
         * Converts playTime to milliseconds for the countdown, so 600 becomes 600000 ms, and
         * passes it with the per-tick setter and the finish action.
         */
        private fun startPlayTimer(activity: QualeRioPlayActivity) {
            val totalTime = activity.playTime
            val setter = PlayTimeSetter(activity)
            val finishClick = CountdownFinishLambda(activity)

            activity.playTimeCountDown = TickingCountdownTimer(
                setter, finishClick, totalTime * 1000L
            )
            activity.playTimeCountDown?.start()
        }

    }

}
