/*
 * Runs one cloud-streamed phone game session. On creation it reads GamePlayParams from the intent
 * and fixes the screen orientation. It then fetches the remaining play time and builds a
 * CloudAppSdk, with the chosen resolution, only when that time is nonzero. GameSdkCallback drives
 * the rest: init success opens the stream, the first decoded frame fades the loading overlay and
 * starts the countdown, and quit or failure ends the session. A draggable EasyWindow menu shares
 * countDownSeconds, networkDelayMs and downloadStatus with the activity, and it is updated only
 * while menuBinding is non-null. When time runs out, showExitDialog can request a download and
 * poll play time up to gamePlayCheckCountLimit times to detect a reward.
 */
package com.lormevio.qygf.ui.act

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.drake.net.time.Interval
import com.drake.net.utils.scope
import com.drake.net.utils.scopeNetLife
import com.drake.net.utils.withDefault
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.hjq.window.EasyWindow
import com.hjq.window.draggable.MovingWindowDraggableRule
import com.lormevio.qygf.R
import com.lormevio.qygf.api.QcpOemSDK
import com.lormevio.qygf.api.QcpOemSdkParamsHelper
import com.lormevio.qygf.basic.act.BasicVBActivity
import com.lormevio.qygf.bean.QualeRioPlayYsToken
import com.lormevio.qygf.bean.PhoneResolution
import com.lormevio.qygf.bean.res.GamePlayParams
import com.lormevio.qygf.databinding.ActivityNorriNiaGameBinding
import com.lormevio.qygf.databinding.DialogQualeRioPlayMenuBinding
import com.lormevio.qygf.net.api.GamePlayServerApi
import com.lormevio.qygf.net.error.catchResError
import com.lormevio.qygf.utils.helper.PhoneConfigHelper
import com.smart.sdk.CloudAppSdk
import com.smart.sdk.CloudAppSdkCallback
import app.ui2.formatDuration
import app.ui2.hideView
import app.ui2.loadImage
import app.ui2.loadImageDirect
import app.ui2.nullToEmpty
import app.ui2.showView
import app.ui2.launchRepeat as startCountDown
import app.ui2.setClickNoRepeat as throttleClick
import app.ui.DialogHelper
import app.ui.GsonHelper
import app.ui.Logger
import kotlinx.coroutines.Job
import org.json.JSONObject
import app.phone.session.DownloadClickHandler
import app.phone.session.fetchPlayTime
import app.phone.session.GamePlayCollapseMenuClick
import app.phone.session.GamePlayExpandMenuClick
import app.phone.session.GamePlayResolutionToggleClick
import app.phone.session.LoadingAnimationListener
import app.phone.session.PhoneExitClick
import app.phone.session.PlayTimeCountdownListener
import app.phone.session.ResolutionListSetup
import statusbar.WindowFlags
import statusbar.WindowHelper
import app.toast.ToastUtils
import java.util.concurrent.TimeUnit
import app.norrinia.RequestFactory
import app.norrinia.RequestTagBinder
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.drake.net.utils.withMain
import com.lormevio.qygf.bean.QualeRioPlayTimeRes
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.CancellationException
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * 手机云玩
 */
class PhoneOfficialGamePlayYsActivity : BasicVBActivity<ActivityNorriNiaGameBinding>() {

    /**
     * Created in initGamePlaySdk only after play time is confirmed nonzero; while it is null,
     * stopGameSession finishes the activity directly and the pause and resume calls do nothing.
     */
    var sdk: CloudAppSdk? = null

    /**
     * Built once by showMenuWindow and set back to null in showExitDialog, so the next
     * showMenuWindow call builds a fresh window.
     */
    var menuWindow: EasyWindow<*>? = null
    /**
     * Assigned in onContentInit before any other use; notifyGameEvent, registerEventListener and
     * showExitDialog read it and would throw if reached before that assignment.
     */
    lateinit var gamePlayParams: GamePlayParams
    /**
     * Drives the simulated loading progress; it is cancelled on the first frame, in
     * hideLoadingView and in onDestroy.
     */
    var loadingAnimator: ValueAnimator? = null
    /**
     * Remaining play time in seconds, taken from the server response and replaced when a poll
     * finds added time; startGamePlayCountDown starts the countdown from this value.
     */
    var countDownSeconds: Int = 0
    /**
     * Shown in both menu states by refreshNetworkDelay; it stays 0 until something assigns it.
     */
    var networkDelayMs: Int = 0
    /**
     * Bound to the menu window's content and null while no menu exists, so every menu update here
     * is skipped until showMenuWindow binds it.
     */
    var menuBinding: DialogQualeRioPlayMenuBinding? = null
    /**
     * When non-null, stopGameSession reports game-over with its useId as a query parameter.
     */
    var ysToken: QualeRioPlayYsToken? = null
    var sessionState: Int = 0

    /**
     * Only one countdown runs at a time, because startGamePlayCountDown cancels this job before
     * starting a new one.
     */
    var countdownJob: Job? = null
    val handler = Handler(Looper.getMainLooper())

    /**
     * Stream presets. Each entry is an id, a label, width, height and bitrate.
     * findCurrentResolution matches the stored preference against these ids, and the menu's
     * resolution list shows the entries in this order. Example: preference "3" gives 720x1280 at
     * 4096.
     */
    val resolutions = mutableListOf(
        PhoneResolution(
            "2",
            "标清",
            540,
            960,
            2048,
        ),
        PhoneResolution(
            "3",
            "高清",
            720,
            1280,
            4096,
        ),
        PhoneResolution(
            "1",
            "流畅",
            405,
            720,
            1024,
        ),
    )
    /**
     * Base URL for the game-over request built in stopGameSession.
     */
    val envHost = GamePlayServerApi.envHost
    /**
     * Number of completed play-time queries after which gamePlayTimeCheckLoop gives up and reports
     * no reward.
     */
    var gamePlayCheckCountLimit = 4
    /**
     * Reset to 0 on success and on reaching the limit, so each polling task starts from zero;
     * tasks started while another runs share this counter.
     */
    var currentGamePlayCheckCount = 0

    /**
     * Written only by setDownloadStatus, which ignores a value equal to the current one; "0" to
     * "3" are the states that change the menu.
     */
    var downloadStatus: String = "0"
        private set

    override fun onContentInit(savedInstanceState: Bundle?) {
        WindowHelper.create(this)
            .setFlag(WindowFlags.FLAG_HIDE_STATUS_BAR)
            .apply()

        // The overlay and its animator start before the parameters are parsed, so the loading
        // screen also shows when the checks below end the page early.
        initLoadingView()

        // A missing extra, an empty one or any parse exception yields a default GamePlayParams,
        // which must still pass the gameId check below.
        gamePlayParams = try {
            val gameParamsJson = intent.getStringExtra("PARAMS_GAME_PLAY_PARAMS").nullToEmpty()
            if (gameParamsJson.isNotEmpty()) {
                GsonHelper.gson.fromJson<GamePlayParams>(gameParamsJson, object : TypeToken<GamePlayParams>() {}.type)
            } else {
                GamePlayParams()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            GamePlayParams()
        }
        // Without a game id, stopGameSession runs before sdk exists, so it finishes the activity;
        // the return skips orientation and SDK setup.
        if (gamePlayParams.gameId.isEmpty()) {
            ToastUtils.show("参数异常,云玩游戏id为空")
            stopGameSession()
            return
        }
        val gameOrientation = gamePlayParams.screenOrientation

        // 屏幕方向  1 竖屏，其余横屏
        Log.e("QualeRioPlayActivityTag", "gameOrientation :" + gameOrientation)
        setRequestedOrientation(
            if (1 == gameOrientation) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            },
        )
        // Starts an asynchronous request, so the cutout setting below is applied before the SDK
        // exists.
        initGamePlaySdk()

        // 异形屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            // NEVER keeps the window out of the cutout area, so the stream view is not drawn under
            // a notch.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
            window.attributes = attributes
        }
    }

    /**
     * stopGameSession runs first, then the menu window, countdown and animator are cancelled, and
     * the listener is cleared so host events stop reaching this activity. An exception skips the
     * remaining steps but is only printed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            Logger.info("QualeRioPlayActivityTag onDestroy")
            stopGameSession()
            menuWindow?.cancel()
            countdownJob?.cancel()
            loadingAnimator?.cancel()
            QcpOemSDK.getInstance().setOnGamePlayInEventListener(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.info("QualeRioPlayActivityTag onResume")
        try {
            // Asks the host for a fresh download status on every resume, so a change made while
            // the app was in the background reaches the menu through gameDownloadStatusEvent.
            notifyGameEvent("gameDownloadStatusQueryEvent")
            sdk?.resume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            Logger.info("QualeRioPlayActivityTag onStop")
            // The stream pauses in onStop rather than onPause, so it keeps running while the
            // activity is only partly covered.
            sdk?.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shared by init failures and connection failures: it shows the code and message, then ends
     * the session.
     */
    fun onConnectFailed(code: Int, msg: String) {
        ToastUtils.show("连接失败[$code-$msg]")
        stopGameSession()
    }

    /**
     * 通知外部事件
     */
    fun notifyGameEvent(event: String) {
        val reason = ""
        // The payload is a JSON object with event and gameId, passed to the host SDK as a string.
        val jsonObject = JsonObject()
        jsonObject.addProperty("event", event)
        jsonObject.addProperty("gameId", gamePlayParams.gameId)
        if (reason.isNotEmpty()) {
            jsonObject.addProperty("reason", reason)
        }
        Logger.info("QualeRioPlayActivityTag 通知外部事件 notifyGameDownloadEvent data : $jsonObject")
        QcpOemSDK.getInstance().notifyGamePlayEvent(jsonObject.toString())
    }

    /**
     * Called from onConnected and cleared with null in onDestroy.
     */
    fun registerEventListener() {
        QcpOemSDK.getInstance().setOnGamePlayInEventListener {
            Logger.info("QualeRioPlayActivityTag 通知SDK内部事件 OnGamePlayInEventListener result : $it ")
            // Null or empty messages are ignored. A message that is not JSON, or whose data is not
            // a JSON object, throws inside the try block and is only printed.
            if (!it.isNullOrEmpty()) {
                try {
                    val jsonObject = JSONObject(it)
                    val event = jsonObject.optString("event")
                    val data = jsonObject.optString("data")
                    Logger.info("QualeRioPlayActivityTag OnGamePlayInEventListener result : $it  event : $event data : $data")
                    // Only gameDownloadStatusEvent is handled; other events are logged and
                    // dropped.
                    if (event == "gameDownloadStatusEvent") {
                        val json = JSONObject(data)
                        val gameId = gamePlayParams.gameId
                        val eventGameId = json.optString("gameId")
                        Logger.info(
                            "QualeRioPlayActivityTag OnGamePlayInEventListener result : $it  event : $event data : $data gameId : $gameId eventGameId : $eventGameId status : ${
                                json.optString(
                                    "status",
                                )
                            }",
                        )
                        // Events for another game are dropped. Example: data
                        // {"gameId":"12","status":"2"} while gameId is "12" calls
                        // setDownloadStatus("2"), which shows the install state.
                        if (gameId != eventGameId) {
                            return@setOnGamePlayInEventListener
                        }
                        val status = json.optString("status")
                        setDownloadStatus(status)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Fills the string resource with countDownSeconds formatted by formatDuration; it does nothing
     * without a menu.
     */
    fun updateCountDownText() {
        menuBinding?.apply {
            tvCountDown.text = getString(
                R.string.tip_phone_play_time_count_down,
                formatDuration(countDownSeconds),
            )
        }
    }

    fun refreshNetworkDelay() {
        // Posting to the UI thread lets this run from any thread.
        runOnUiThread {

            menuBinding?.apply {


                // Both the collapsed and the expanded labels get the same text; for example, 45
                // becomes "45ms".
                val msStr = String.format("%sms", networkDelayMs.toString());
                tvCollapsedNet.text = msStr
                tvNet.text = msStr
            }
        }
    }

    fun initLoadingView() {
        mViewBind.clLoading.showView()
        mViewBind.clLoading.alpha = 1f
        mViewBind.ivLoading.loadImageDirect(R.drawable.ic_game_play_top_amin)
        mViewBind.ivProgressNode.loadImage(R.drawable.ic_phone_play_game_loading_node)

        // Animates from 0 to 99 over 4000 ms, updating the bar, the node position and the percent
        // text each frame; the last step to the bar's max is left to hideLoadingView.
        loadingAnimator = ValueAnimator.ofInt(0, 99).apply {
            duration = 4000
            addUpdateListener { animation ->
                val progress = animation.animatedValue as Int
                updateProgress(progress)
            }
            start()
        }
    }

    /**
     * 加载完成，淡出加载页
     */
    fun hideLoadingView() {
        mViewBind.apply {
            // Runs only while the overlay is visible; both the first-frame callback and the
            // zero-play-time path call it.
            if (clLoading.visibility == View.VISIBLE) {
                // Shows the full bar and the max as the percent text before the fade starts.
                updateProgress(progressBar.max)
                loadingAnimator?.cancel()
                // Fades the overlay's alpha from 1 to 0 over 800 ms; LoadingAnimationListener
                // receives the activity and the binding for the fade's events.
                val fadeOut = ObjectAnimator.ofFloat(clLoading, "alpha", 1f, 0f)
                fadeOut.duration = 800L
                fadeOut.addListener(LoadingAnimationListener(this@PhoneOfficialGamePlayYsActivity, this))
                fadeOut.start()
            }
        }
    }

    /**
     * 获取云玩时长后初始化云玩 SDK
     */
    fun initGamePlaySdk() {
        // scopeNetLife ties this work to the activity's lifecycle. The time query runs on the
        // default dispatcher, and the code after it continues in the scope.
        scopeNetLife {
            val res = withDefault { queryYsPlayTime() }
            // With no time left, no SDK is created. The overlay fades and the exit dialog opens
            // with isStart true, so a failed reward poll ends the session.
            if (res.playTime == 0) {
                hideLoadingView()
                showExitDialog(true)
                return@scopeNetLife
            }
            // Stored now, but the countdown starts only when the first frame decodes, so
            // connection time is not charged.
            countDownSeconds = res.playTime
            val gameId = gamePlayParams.gameId
            sdk = CloudAppSdk(this@PhoneOfficialGamePlayYsActivity)
            val map = HashMap<String, Any?>()
            map["sdkView"] = mViewBind.sdkView
            map["uid"] = QcpOemSdkParamsHelper.getSdkUserToken()
            // If the preference matches no preset, width, height and bitrate are left out of the
            // map.
            val resolution = findCurrentResolution()
            if (resolution != null) {
                map["width"] = resolution.width
                map["height"] = resolution.height
                map["bitrate"] = resolution.bitRate
            }
            map["fps"] = 30
            // A non-numeric gameId throws here; the failure goes to the catch below, which ends
            // the session.
            map["appNo"] = gameId.toInt()
            map["noVideoDataTimeout"] = 60
            map["notScreenRotation"] = true
            // All stream events come back to the activity through this callback.
            map["sdkCallback"] = com.lormevio.qygf.ui.act.GameSdkCallback(this@PhoneOfficialGamePlayYsActivity)
            sdk?.init(map)
        }.catch {
            // Any failure from the query or the SDK init is logged, passed to catchResError and
            // ends the session.
            Logger.error("QualeRioPlayActivityTag 获取时长异常 ${it.stackTraceToString()} , msg : ${it.message}")
            catchResError(it)
            stopGameSession()
        }
    }

    /**
     * 结束云玩，没有 SDK 时直接关闭页面
     */
    fun stopGameSession() {
        try {
            Logger.info("QualeRioPlayActivityTag ysSdkStop ")
            // The game-over report is sent only once a ysToken exists; it runs on the IO
            // dispatcher because postRequestLoader blocks.
            if (ysToken != null) {
                scope(Dispatchers.IO) {
                    // Posts to envHost plus "instance/game-over" with no tag; PostUseIdQuery adds
                    // useId, and the parsed result is discarded.
                    postRequestLoader(envHost + "instance/game-over", null, PostUseIdQuery())
                }
            }
            // With an SDK, only stop() is called here and the activity is not finished; without
            // one, the page closes at once.
            if (sdk != null) {
                sdk?.stop()
            } else {
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startGamePlayCountDown() {
        // Restarting always replaces the running countdown, so calling this after a time increase
        // counts down from the new countDownSeconds.
        countdownJob?.cancel()
        Log.d("QualeRioPlayActivityTag", "startGamePlayCountDown playCountdownJob =" + countdownJob)
        countdownJob = startCountDown(countDownSeconds, PlayTimeCountdownListener(this))
    }

    /**
     * 响应 - 游戏下载状态事件
     */
    fun setDownloadStatus(status: String) {

        // A repeated status is ignored, so GIFs and icons are not reloaded. The stored value is
        // updated even when no menu exists.
        if (downloadStatus == status) {
            return
        }

        downloadStatus = status

        menuBinding?.run {

            // "0" shows the download icon, "1" the downloading GIF, "2" install and "3" launch,
            // the last two with the game icon. Any other value is stored but changes no views.
            // Only "0" leaves tvReward as it is.
            when (status) {
                "0" -> {
                    ivDownload.showView()
                    ivDownload.setImageResource(R.drawable.ic_phone_play_game_menu_download)
                    flDownloadAnim.hideView()
                    tvDownload.text = "下载"
                }

                "1" -> {
                    tvReward.hideView()
                    ivDownload.hideView()
                    flDownloadAnim.showView()
                    tvDownload.text = "下载中"
                    Glide.with(this@PhoneOfficialGamePlayYsActivity)
                        .asGif()
                        .load(R.drawable.ic_game_play_download_arrow)
                        .into(ivDownloadArrowAnim)
                }

                "2" -> {
                    ivDownload.showView()
                    tvReward.hideView()
                    flDownloadAnim.hideView()
                    ivDownload.loadImage(gamePlayParams.icon)
                    tvDownload.text = "安装"
                }

                "3" -> {
                    ivDownload.showView()

                    tvReward.hideView()
                    flDownloadAnim.hideView()
                    ivDownload.loadImage(gamePlayParams.icon)
                    tvDownload.text = "启动"

                }

                else -> {}
            }
        }
    }


    /**
     * Returns null when the stored preference matches none of the three preset ids.
     */
    fun findCurrentResolution() = resolutions.find {
        it.id == PhoneConfigHelper.getPlayGameResolution()
    }

    fun updateProgress(progress: Int) {
        mViewBind.progressBar.progress = progress
        val progressBarWidth = mViewBind.progressBar.width
        val progressNodeWidth = mViewBind.ivProgressNode.width
        // Places the node's centre three quarters into its width at the fill edge. Example: bar
        // width 600, max 100, progress 50 and node width 40 give 300 - 30 = 270. Before layout,
        // both widths are 0, so the offset is 0.
        val pos = (progress.toFloat() / mViewBind.progressBar.max.toFloat() * progressBarWidth.toFloat() - progressNodeWidth.toFloat() * 3f / 4f)
        mViewBind.ivProgressNode.translationX = pos
        mViewBind.tvProgress.text = "${progress}%"
    }

    /**
     * 显示悬浮菜单
     */
    fun showMenuWindow() {
        // A menu is built only when none exists; an existing window is left as it is, not
        // refreshed.
        if (menuWindow == null) {
            val easyWindow = EasyWindow.with(this)
            easyWindow.setContentView(R.layout.dialog_phone_game_play_menu)
                .setWindowDraggableRule(MovingWindowDraggableRule())
                .setWindowLocation(Gravity.END, 0, 0)
                .show()
            menuWindow = easyWindow
            val contentView: View? = easyWindow.contentView
            if (contentView != null) {
                // The menuRoot view must exist in the menu layout, or the non-null assertion
                // throws.
                menuBinding = DialogQualeRioPlayMenuBinding.bind(contentView.findViewById<View>(R.id.menuRoot)!!)
                menuBinding?.apply {
                    updateCountDownText()
                    refreshNetworkDelay()
                    val resolution = findCurrentResolution()
                    tvResolution.text = resolution?.text
                    tvClose.throttleClick(500L, GamePlayCollapseMenuClick(this))
                    collapsedMenu.throttleClick(500L, GamePlayExpandMenuClick(this))
                    llResolution.throttleClick(500L, GamePlayResolutionToggleClick(this))
                    llQuit.throttleClick(500L, PhoneExitClick(this@PhoneOfficialGamePlayYsActivity))
                    // Applies the status passed in the parameters, so the menu opens in the state
                    // the host last reported.
                    setDownloadStatus(gamePlayParams.gameDownloadStatus)
                    // When a download is already in progress as the menu opens, play time is
                    // polled with no callback, so only the countdown is updated.
                    if (downloadStatus == "1") {
                        startPlayTimeCheckTask(null)
                    }
                    llDownload.throttleClick(500L, DownloadClickHandler(this@PhoneOfficialGamePlayYsActivity))
                    // The resolution list uses the same preset list that findCurrentResolution
                    // searches.
                    rvResolution.linear()
                        .setup(ResolutionListSetup(this@PhoneOfficialGamePlayYsActivity, this))
                        .models = resolutions
                }
            }
        }
    }

    /**
     * 检查权限，有未授权的权限时发起申请并返回 false
     */
    fun checkPermissions(activity: Activity?, permission: Array<String?>): Boolean {
        // The loop stops at the first denied entry and requests the whole array with request code
        // 1, then returns false. It returns true only when every entry is granted, and also for an
        // empty array.
        for (p in permission) {
            if (ContextCompat.checkSelfPermission(activity!!, p!!) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    activity, // Activity 实例
                    permission, // 需要申请的权限数组
                    1, // 请求码，用于在回调函数中识别请求
                )
                return false
            }
        }
        return true
    }

    fun showExitDialog(isStart: Boolean = true) {

        var title = ""
        var subTitle = ""
        var buttonText = ""
        var hightLightText: SpannableStringBuilder? = null
        // The reward offer appears only when the game is not downloaded and its download reward
        // has not been received.
        val isUnReceivedDownloadReward = gamePlayParams.isUnDownloaded() && !gamePlayParams.isReceivedDownloadReward

        if (isUnReceivedDownloadReward) {
            title = "秒玩时长已耗尽"
            buttonText = "立即下载并领取"
            subTitle = "哎呀，今日时长已用完。"
            val rewardTips = "现在下载游戏，立即加赠 ${gamePlayParams.downloadRewardTime} 分钟秒玩特权"
            subTitle += "${rewardTips}，助你战个痛快！"
            hightLightText = SpannableStringBuilder(subTitle)
            // The reward sentence was appended to subTitle just above, so indexOf finds it and
            // that range is colored red.
            val start = subTitle.indexOf(rewardTips)
            val end = start + rewardTips.length
            if (start != -1) {
                hightLightText.setSpan(
                    ForegroundColorSpan(Color.RED),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        } else if (gamePlayParams.isUnDownloaded()) {
            title = "秒玩时长已耗尽"
            buttonText = "立即下载"
            subTitle = "哎呀，今日时长已用完。立即下载游戏，助你战个痛快！"
        } else if (!gamePlayParams.isInstalled()) {
            title = "秒玩时长已耗尽"
            buttonText = ""
            subTitle = ""
        } else {
            title = "秒玩体验结束"
            buttonText = "启动游戏"
            subTitle = "哎呀，今日时长已用完。立即启动游戏，助你战个痛快！"

        }

        // The stream is paused and the menu removed before the dialog appears; menuWindow is
        // nulled so showMenuWindow can rebuild it later.
        sdk?.pause()
        menuWindow?.cancel()
        menuWindow = null

        // While finishing, no dialog is shown and the stream stays paused.
        if (isFinishing) {
            return
        }

        DialogHelper.showMessageDialog(
            this,
            title,
            subTitle,
            hightLightText,
            buttonText,
        ) { positive ->
            if (positive == 0) {
                // The negative choice, 0, ends the session; any other value first tells the host
                // to start the download.
                stopGameSession()
            } else {
                notifyGameEvent("gameDownloadEvent")
                if (isUnReceivedDownloadReward) {
                    // From the zero-play-time start (isStart) the reward starts the SDK; otherwise the
                    // paused game resumes with the menu shown. No time left after the polls ends it.
                    startPlayTimeCheckTask(com.lormevio.qygf.ui.act.ReceiveRewardCallback(this@PhoneOfficialGamePlayYsActivity, isStart))
                } else {
                    // Without a reward offer, the download request is followed directly by the end
                    // of the session.
                    stopGameSession()
                }
            }
        }
    }

    /**
     * A null callback only resets the countdown when added time is found; nothing is reported when
     * polling ends.
     */
    fun startPlayTimeCheckTask(callback: ((closeSDK: Boolean) -> Unit)?) {
        Log.d("QualeRioPlayActivityTag", "云玩时长轮询任务开启 startGamePlayTimeCheckTask")
        // Ticks every 3 seconds after a 3-second delay. It stops when play time grows, after
        // gamePlayCheckCountLimit polls, or, through life(this), with this activity's lifecycle.
        val interval = Interval(3L, TimeUnit.SECONDS, 3L)
        interval.subscribe {
            // Each tick launches its own coroutine without waiting for the previous query, so a
            // slow query can overlap the next tick.
            scopeNetLife {
                // 时长增加说明下载奖励已到账
                gamePlayTimeCheckLoop(interval, callback)
            }
        }.start().life(this)
    }

    companion object

    /**
     * Maps CloudAppSdk events to activity calls. Most events are only logged; init and connect
     * failures and both quit events end the session.
     */
    internal class GameSdkCallback(private val activity: PhoneOfficialGamePlayYsActivity) : CloudAppSdkCallback {
        override fun onInitSuc() {
            Log.d("QualeRioPlayActivityTag", "onInitSuc")
            // A successful init opens the stream right away through openBypassingQueue.
            activity.sdk?.openBypassingQueue()
        }

        override fun onInitFail(code: Int, msg: String) {
            Log.d("QualeRioPlayActivityTag", "onInitFail $code $msg")
            activity.onConnectFailed(code, msg)
        }

        override fun onVideoSizeChange(width: Int, height: Int) {
            Log.d("QualeRioPlayActivityTag", "onVideoSizeChange $width $height")
        }

        override fun onConnectFailed(code: Int, msg: String) {
            Log.d("QualeRioPlayActivityTag", "onConnectFailed $code $msg")
            activity.onConnectFailed(code, msg)
        }

        override fun onConnected() {
            Log.d("QualeRioPlayActivityTag", "onConnected")
            // After connecting, the activity asks the host for the current download status and
            // then registers for status events.
            activity.notifyGameEvent("gameDownloadStatusQueryEvent")
            activity.registerEventListener()
        }

        override fun onFirstFrameDecode() {
            Log.d("QualeRioPlayActivityTag", "onFirstFrameDecode")
            // Sets 99 and stops the animator before hideLoadingView jumps to the max. The
            // countdown starts only now, once video is visible.
            activity.updateProgress(99)
            activity.loadingAnimator?.cancel()
            activity.hideLoadingView()
            activity.startGamePlayCountDown()
        }

        override fun onGameQuit(code: Int, msg: String) {
            Log.d("QualeRioPlayActivityTag", "onGameQuit $code $msg")
            // By now sdk is non-null, so stopGameSession calls stop() instead of finishing the
            // activity.
            activity.stopGameSession()
        }

        override fun onGameFullyExit(code: Int, msg: String) {
            Log.d("QualeRioPlayActivityTag", "onGameFullyExit $code $msg")
            // Handled the same way as onGameQuit.
            activity.stopGameSession()
        }

        override fun onNetErr(code: Int, msg: String) {
            Log.d("QualeRioPlayActivityTag", "onNetErr $code $msg")
        }

        override fun onGamepadVibration(lowFrequencyMotorSpeed: Int, highFrequencyMotorSpeed: Int) {
            Log.d("QualeRioPlayActivityTag", "onGamepadVibration $lowFrequencyMotorSpeed $highFrequencyMotorSpeed")
        }

        override fun onMouseCall(isRelative: Boolean) {
            Log.d("QualeRioPlayActivityTag", "onMouseCall $isRelative")
        }

        override fun onDefinitionList(definitionList: JSONArray) {
            Log.d("QualeRioPlayActivityTag", "onDefinitionList $definitionList")
        }

        override fun onDefinition(definition: JSONObject) {
            Log.d("QualeRioPlayActivityTag", "onDefinition $definition")
        }

        override fun onEvent(event: String?, extra: String?) {
            Log.d("QualeRioPlayActivityTag", "onEvent $event $extra")
        }

        override fun onQueue(type: Int, pos: Int, total: Int) {
            Log.d("QualeRioPlayActivityTag", "onQueue $type $pos $total")
        }

        override fun onQueueOut() {
            Log.d("QualeRioPlayActivityTag", "onQueueOut")
        }

        override fun onBypassingQueue(obj: JSONObject?) {
            Log.d("QualeRioPlayActivityTag", "onBypassingQueue $obj")
        }

        override fun getDnsIP(host: String?): String {
            return ""
        }

        override fun onderGroup(type: Int) {
        }

        override fun onGamepadRumble(data: ByteArray?) {
        }

        override fun onMouseCapture(isCapture: Boolean) {
        }
    }

    /**
     * Result handler for the reward poll; closeSDK carries showExitDialog's isStart flag.
     */
    internal class ReceiveRewardCallback(
        private val activity: PhoneOfficialGamePlayYsActivity,
        private val closeSDK: Boolean = false,
    ) : (Boolean) -> Unit {
        override fun invoke(reward: Boolean) {
            if (reward) {
                // Marking the reward received makes a later exit dialog skip the reward offer.
                activity.gamePlayParams.isReceivedDownloadReward = true
                // Only for the mid-game dialog is the menu shown again, 1200 ms later, since
                // showExitDialog removed it.
                if (!closeSDK) {
                    activity.lifecycleScope.launch {
                        delay(1200L)
                        activity.showMenuWindow()
                    }
                }
                ToastUtils.show("领取成功，已加赠${activity.gamePlayParams.downloadRewardTime}分钟")
                return
            }
            // Without a reward, the session ends only when closeSDK is true; otherwise the stream
            // stays paused after the dialog closes.
            if (closeSDK) {
                activity.stopGameSession()
            }
        }
    }

    /** 获取云玩时长 */
    suspend fun CoroutineScope.queryYsPlayTime(): QualeRioPlayTimeRes = fetchPlayTime(this@PhoneOfficialGamePlayYsActivity)

    /**
     * Builds and runs a POST synchronously: factory, path, method, tag binding, the optional
     * block, the global request interceptor, then a blocking execute on the calling thread.
     */
    fun CoroutineScope.postRequestLoader(
        path: String,
        tag: Any?,
        block: (BodyRequest.() -> Unit)?
    ): MutableList<String>? {
        val request = RequestFactory.create(this)
        request.setPath(path)
        request.method = Method.POST
        RequestTagBinder.bind(coroutineContext, CoroutineExceptionHandler.Key, request, tag)
        block?.invoke(request)
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<MutableList<String>?>())
        val okRequest = request.buildRequest()

        // execute() blocks until the response arrives, which is why stopGameSession calls this on
        // the IO dispatcher.
        val response = request.okHttpClient.newCall(okRequest).execute()
        // Cancellation and NetException are rethrown unchanged; any other conversion failure is
        // wrapped in ConvertException together with the response.
        return try {
            response.request.converter()
                .onConvert(typeOf<MutableList<String>?>().javaType, response) as        //转换成对应的数据类型
                    MutableList<String>?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }

    /**
     * As an inner class it reads ysToken when the request is built, not when this object is
     * created.
     */
    inner class PostUseIdQuery : Function1<BodyRequest, Unit> {
        override fun invoke(it: BodyRequest) {
            it.addQuery("useId", ysToken?.useId?.nullToEmpty())
        }
    }

    suspend fun gamePlayTimeCheckLoop(interval: Interval, callback: ((Boolean) -> Unit)?) {
        val res: QualeRioPlayTimeRes = withDefault { queryYsPlayTime() }

        currentGamePlayCheckCount++
        val playTime = res.playTime
        // Example: countDownSeconds 120 and a response of 720 give addTime 600. That is above 30,
        // so the countdown restarts from 720 and the callback gets true. A gain of 30 seconds or
        // less counts as no reward.
        val addTime = playTime - countDownSeconds
        if (addTime > 30) {
            Log.d(
                "QualeRioPlayActivityTag",
                "云玩时长轮询任务终止 轮询到时间更新 playTime : $playTime  当前时间 : $countDownSeconds  " +
                        "addTime : $addTime"
            )
            countDownSeconds = playTime
            startGamePlayCountDown()            //重置倒计时
            // Resetting the counter here keeps the limit check below from also firing in the same
            // call.
            currentGamePlayCheckCount = 0
            interval.cancel()                   //停止
            // Callbacks are invoked on the main thread because they touch views and the lifecycle
            // scope.
            withMain { callback?.invoke(true) }
        }
        // With a limit of 4 and no qualifying gain, the fourth completed query cancels the
        // interval and reports false.
        if (currentGamePlayCheckCount >= gamePlayCheckCountLimit) {
            Log.d(
                "QualeRioPlayActivityTag",
                "云玩时长轮询任务终止 到达最大轮询次数 currentGamePlayCheckCount : $currentGamePlayCheckCount"
            )
            currentGamePlayCheckCount = 0
            interval.cancel()                   //停止
            withMain { callback?.invoke(false) }
        }
    }

}
