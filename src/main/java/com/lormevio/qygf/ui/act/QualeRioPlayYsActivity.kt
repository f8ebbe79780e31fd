/*
 * Runs a cloud-played game screen: the activity reads GamePlayParams from its intent, shows a
 * timed loading bar and starts the cloud SDK, while GamePlaySdkCallback turns SDK events into
 * actions on the activity. After init succeeds it fetches an access key pair from serverHost and
 * starts the SDK. On the first rendered frame it hides the loading view, builds a draggable
 * floating menu and starts the play countdown. Menu labels for remaining time, network delay,
 * resolution and download state are redrawn through menuBinding, which stays null until that menu
 * exists, so the updaters do nothing before then. Init failure, token failure and connection loss
 * all go through stopYsSdk, which sends game-over once and lets go of the SDK.
 */
package com.lormevio.qygf.ui.act

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.phone.session.BindInstanceCoroutine
import app.phone.session.DownloadEventHandler
import app.phone.session.ManualExitClick
import app.phone.session.QualeRioPlayYsLoadingAnimationListener
import app.phone.session.PlayCountdownListener
import app.phone.session.PlayDownloadClick
import app.phone.session.PlayTimeErrorHandler
import app.phone.session.PlayTimeLoader
import app.phone.session.QualeRioPlayYsResolutionListSetup
import app.phone.session.ResolutionToggleClick
import app.phone.session.RewardCountdownListener
import app.phone.session.SdkInitializer
import app.ui.DialogHelper
import app.ui.GsonHelper
import app.ui.Logger
import app.ui2.formatDuration
import app.ui2.launchRepeat
import app.ui2.loadImage
import app.ui2.loadImageDirect
import app.ui2.nullToEmpty
import app.ui2.hideView
import app.ui2.setClickNoRepeat
import app.ui2.showView
import com.bumptech.glide.Glide
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.drake.net.Post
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
import com.lormevio.qygf.basic.PayWebActivity
import com.lormevio.qygf.basic.act.BasicVBActivity
import com.lormevio.qygf.bean.QualeRioPlayTimeRes
import com.lormevio.qygf.bean.QualeRioPlayYsRes
import com.lormevio.qygf.bean.QualeRioPlayYsToken
import com.lormevio.qygf.bean.NorriNiaInfoRf
import com.lormevio.qygf.bean.PhoneResolution
import com.lormevio.qygf.bean.res.GamePlayParams
import com.lormevio.qygf.databinding.ActivityNorriNiaGameBinding
import com.lormevio.qygf.databinding.DialogQualeRioPlayMenuBinding
import com.lormevio.qygf.net.api.GamePlayServerApi
import com.lormevio.qygf.net.error.getNetErrorMsg
import com.lormevio.qygf.utils.helper.PhoneConfigHelper
import app.toast.ToastUtils
import statusbar.WindowFlags
import statusbar.WindowHelper
import com.smart.sdk.CloudAppSdk
import com.smart.sdk.SdkCallback
import kotlinx.coroutines.Job
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Fields are shared between the activity and its SDK callback, which reads and writes them
 * directly through its activity reference; gamePlayParams is lateinit and is assigned at the start
 * of onContentInit, before any SDK work is launched.
 */
class QualeRioPlayYsActivity : BasicVBActivity<ActivityNorriNiaGameBinding>() {
    lateinit var gamePlayParams: GamePlayParams

    /**标签*/
    private val TAG:String= "QualeRioPlayActivityTag"

    /** 云玩SDK*/
    var cloudAppSdk: CloudAppSdk?=null

    /***  云游菜单悬浮框*/
    var menuWindow: EasyWindow<*>?=null

    /**  浮窗菜单布局*/
    var menuBinding: DialogQualeRioPlayMenuBinding? = null


    /** 云玩实例TOKEN 信息*/
    var token: QualeRioPlayYsToken? = null

    /** 当前轮询次数*/
    var playCheckCount: Int = 0



    /*** 云游网络延迟 */
    var delayTime:Int= 0

    /**
     * Remaining play time, shown by updateCountDown and handed to launchRepeat; the polling task
     * compares the server's value against it and overwrites it when a reward is found.
     */
    var gamePlayTime= 0 // 游戏时长

    /**
     * Main-looper handler, so work posted from SDK callbacks, such as finishing in onStop, runs on
     * the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())


    /**清晰度列表*/
    val resolutions= mutableListOf(
        PhoneResolution("2", "标清", 540, 960, 4096),
        PhoneResolution("3", "高清", 720, 1280, 8192),
        PhoneResolution("1", "流畅", 405, 720, 2048)
    )

    /**云玩后台请求域名*/
    val serverHost:String= GamePlayServerApi.envHost

    /**
     * Steps run in this order: hide the status bar, start the loading animation, parse the params,
     * stop on an empty gameId, lock the orientation, start the reward countdown, launch SDK init
     * and set the cutout mode. The empty-gameId return comes before SDK init, so stopYsSdk finds
     * no token and no SDK and finishes the activity directly.
     */
    override fun onContentInit(savedInstanceState: Bundle?) {
        // 隐藏系统默认的状态栏
        WindowHelper.create(this)
            .setFlag(WindowFlags.FLAG_HIDE_STATUS_BAR)
            .apply()
        //初始化加载视图
        initLoadingView()

        //获取参数
        gamePlayParams= try {
            // A missing extra becomes an empty string; that case and a JSON parse error both fall
            // back to a default GamePlayParams instead of crashing, and the gameId check below
            // then decides whether to go on.
            val paramsStr = intent.getStringExtra("PARAMS_GAME_PLAY_PARAMS").nullToEmpty()
            if (paramsStr.isNotEmpty()) {
                val type = GamePlayParamsTypeToken().type
                GsonHelper.gson.fromJson(paramsStr, type)
            } else {
                GamePlayParams()
            }
        }catch (e: Exception){
            e.printStackTrace()
            GamePlayParams()
        }

        if(gamePlayParams.gameId.isEmpty()){
            ToastUtils.show("参数异常,云玩游戏id为空")
            stopYsSdk()
            return
        }

        val screenOrientation=gamePlayParams.screenOrientation

        // Only the value 1 gives portrait; 0, 2 or any other value locks landscape.
        Log.e(TAG,"gameOrientation :"+screenOrientation)
        // 根据屏幕方向设置游戏屏幕方向
        requestedOrientation = if (1!=screenOrientation) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE //横屏
        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //竖屏

        // The reward countdown starts only when the game is not yet downloaded, and a
        // rewardCountdown of 0 launches no job at all; the job is kept in rewardJob.
        if(gamePlayParams.gameDownloadStatus=="0"){
            //未下载
            val rewardCountdown=gamePlayParams.rewardCountdown
            if(rewardCountdown== 0){
                menuBinding?.let {
                    it.tvReward.hideView()
                }
            }else{
                rewardJob = launchRepeat(rewardCountdown , RewardCountdownListener(this))
            }
        }


        // SDK setup runs in a lifecycle-bound network scope, and any exception it throws is passed
        // to PlayTimeErrorHandler.
        scopeNetLife { SdkInitializer(this@QualeRioPlayYsActivity).init() }.`catch`(PlayTimeErrorHandler(this))


        //处理刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Changing the returned params alone does not apply them; assigning them back to
            // window.attributes pushes the NEVER cutout mode to the window, which keeps the game
            // surface out of the notch area.
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
            window.attributes = lp
        }

    }


    /** 注册游戏事件监听器*/
    fun registerGameEventListener() {
        // Each call replaces the listener on the QcpOemSDK singleton, and onDestroy sets it to
        // null.
        QcpOemSDK.getInstance().setOnGamePlayInEventListener { result->
            Logger.info("${TAG} 通知SDK内部事件 OnGamePlayInEventListener result : $result ")
            if (!result.isNullOrEmpty()) {
                try {
                    // The message must be a JSON object with an event string and a data string
                    // that is itself JSON; malformed input is caught below and dropped.
                    val jsonObj = JSONObject(result)
                    val event = jsonObj.optString("event")
                    val data = jsonObj.optString("data")
                    Logger.info("${TAG} OnGamePlayInEventListener result : $result " +
                            " event : $event data : $data")
                    when (event) {
                        "gameDownloadStatusEvent" -> {//游戏下载状态事件
                            val dataJson = JSONObject(data)
                            val gameId = gamePlayParams.gameId
                            val eventGameId= dataJson.optString("gameId")
                            val status = dataJson.optString("status")
                            Logger.info("${TAG} OnGamePlayInEventListener result : $result " +
                                    " event : $event data : $data gameId : $gameId eventGameId : $eventGameId status : $status")

                            // Events for another game are ignored; this return leaves only the
                            // lambda, not registerGameEventListener.
                            if(gameId!=eventGameId) return@setOnGamePlayInEventListener
                            updateDownloadState(status)

                        }
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }

            }
        }
    }


    override fun onResume() {
        super.onResume()
        Logger.info("${TAG} onResume")
        try {
            // Asks the host side for the current download status each time the activity comes back
            // to the foreground, so a status that arrives later as gameDownloadStatusEvent can be
            // applied to the menu.
            notifyGameEvent("gameDownloadStatusQueryEvent")
            // Paired with pause in onStop; cloudAppSdk is null before init and after stopYsSdk, so
            // the call is skipped then.
            if(null!=cloudAppSdk){
                cloudAppSdk?.resume()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            Logger.info("${TAG} onStop")
            if(null!=cloudAppSdk){
                cloudAppSdk?.pause()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            Logger.info("${TAG} onDestroy")
            // When the SDK was already stopped earlier, stopYsSdk only reaches its finish() branch
            // here.
            stopYsSdk()
            if(null!=menuWindow){
                menuWindow?.cancel()
            }
            // Cancelling the loading animator stops further updateProgress calls against the views
            // of a destroyed activity.
            progressAnimator?.cancel()
            QcpOemSDK.getInstance().setOnGamePlayInEventListener(null)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /** 初始化Ys加载视图 */
    fun initLoadingView() {
        mViewBind.ivLoading.loadImageDirect(R.drawable.ic_game_play_top_amin)
        mViewBind.ivProgressNode.loadImage(R.drawable.ic_phone_play_game_loading_node)

        //进度条动画
        progressAnimator = ValueAnimator.ofInt(0, 99).apply {
            // Progress climbs from 0 to 99 over 4 seconds and stops at 99; only hideLoading sets
            // the bar to its max once the first frame arrives.
            duration = 4000 // 动画持续时间4秒
            addUpdateListener {
                updateProgress(it.animatedValue as Int)
            }
            start()
        }
    }

    /** 开启云玩时长轮询任务*/
    fun startGamePlayTimeCheckTask() {
        Log.d(TAG,"云玩时长轮询任务开启 startGamePlayTimeCheckTask")
        // Ticks every 3 seconds and each tick runs one play-time request; the interval is
        // cancelled either on a gain of more than 30 or after maxPlayCheckCount completed requests
        // (4 by default).
        val cltInterval = Interval(3, TimeUnit.SECONDS)
        cltInterval.subscribe {
            scopeNetLife {
                // PlayTimeLoader runs on a background dispatcher through withDefault; the counter
                // below counts completed loads, so a request that throws does not advance it.
                val data: QualeRioPlayTimeRes = withDefault { PlayTimeLoader(this@QualeRioPlayYsActivity).load(this) }
                playCheckCount++
                val playTime=data.playTime
                // The server's time runs down with the play, so only a gain over the local countdown is a reward.
                if(playTime - gamePlayTime > 30){
                    Log.d(TAG,"云玩时长轮询任务终止 轮询到时间更新 playTime : $playTime  gamePlayOriginTime : $gamePlayOriginTime" )
                    // 弹窗
                    val giveTime = playTime - gamePlayTime
                    gamePlayOriginTime=playTime
                    gamePlayTime=playTime
                    DialogHelper.showRewardTimeDialog(this@QualeRioPlayYsActivity, giveTime)

                    // The old countdown is cancelled before the new one is launched, or two
                    // listeners would tick against gamePlayTime.
                    playTimeJob?.cancel()
                    playTimeJob = launchRepeat(gamePlayTime, PlayCountdownListener(this@QualeRioPlayYsActivity))
                    // Resetting the count to 0 also keeps the max-count check below from firing on
                    // this same tick.
                    playCheckCount=0
                    cltInterval.cancel()
                }
                if(playCheckCount>=maxPlayCheckCount){
                    Log.d(TAG,"云玩时长轮询任务终止 到达最大轮询次数 currentGamePlayCheckCount : $playCheckCount" )
                    playCheckCount=0
                    cltInterval.cancel()
                }
            }
        }.start().life(this)
    }


    /** 游戏回调事件*/
    internal class GamePlaySdkCallback(private val activity: QualeRioPlayYsActivity): SdkCallback()  {

        /**
         * The customDeploy entry pairs a file path with XML content whose two %s slots are filled
         * with userCode, then userId. gameId and this list are posted to
         * instance/get-server-token, and the SDK starts only when the reply holds a non-empty
         * accessKey and accessSecretKey.
         */
        override fun onInitSuccess() {
            val customDeploy= mutableListOf<Any>()
            val customDeployMap= mutableMapOf<String,Any>()
            customDeployMap["file"]="shared_prefs/milavo_login_info.xml"
            val content="""<?xml version="1.0" encoding="utf-8" standalone="yes" ?>
<map>
    <string name="milavo_login_code">%s</string>
    <string name="milavo_login_userid">%s</string>
</map>""".format(activity.gamePlayParams.userCode,activity.gamePlayParams.userId)

            customDeployMap["content"]=content
            customDeploy.add(customDeployMap)
            val validateParams= HashMap<String,Any>()
            validateParams["gameId"]= activity.gamePlayParams.gameId
            validateParams["customDeploy"] = customDeploy
            // Serialized only for the log line below; the request body itself is built from
            // validateParams by json().
            val customDeployStr=GsonHelper.gson.toJson(customDeploy)

            Log.d("QualeRioPlayActivityTag","customDeploy = "+customDeployStr)

            //获取TOKEN
            activity.scopeNetLife {
                val data: QualeRioPlayYsRes = Post<QualeRioPlayYsRes>(activity.serverHost + "instance/get-server-token") {
                    json(validateParams)
                }.await()
                // The token is kept on the activity because stopYsSdk later needs its useId for
                // the game-over call.
                activity.token = data.msg

                // A null msg in the reply leads to neither the start call nor the failure path.
                if(  null!=activity.token) {
                    val ysToken = activity.token!!
                    if(ysToken.accessKey.isEmpty()||ysToken.accessSecretKey.isEmpty()){
                        ToastUtils.show("连接失败[获取Token失败]")
                        activity.stopYsSdk()
                        return@scopeNetLife
                    }

                    Logger.info("${activity.TAG} game onInitSuccess & startGame")
                    activity.cloudAppSdk?.start(ysToken.accessKey,
                        ysToken.accessSecretKey)
                }
            }.catch {
                         // Any exception from the request, a network error included, shows its
                         // message and stops the session.
                         ToastUtils.show("连接失败[${getNetErrorMsg(it)}]")
                         activity.stopYsSdk()
                        }
        }


        override fun onInitFail(errCode: Int, errMsg: String?) {
            // Init failure ends the session in the same way as a connection failure, after a toast
            // that shows the code and message.
            ToastUtils.show("初始化失败[${errCode}-$errMsg]")
            activity.stopYsSdk()
            Logger.debug("${activity.TAG} cpSdk game callBack onInitFail : ${errCode} p1 : $errMsg")
        }

        override fun onConnectSuccess() {
            Logger.debug("${activity.TAG} cpSdk game callBack onConnectSuccess")
        }

        override fun onConnectFail(errCode: Int, errMsg: String?) {
            Logger.debug("${activity.TAG} cpSdk game callBack  onConnectFail = $errCode p1=$errMsg")
            // Connect failure and disconnect both go through handleConnectFail; a null message is
            // replaced with the callback's name.
            activity.handleConnectFail(errCode,errMsg?:"onConnectFail")
        }

        override fun onInfo(json: String?) {
            super.onInfo(json)
            Logger.info("${activity.TAG} cpSdk game callBack onInfo = $json instance = ${activity.cloudAppSdk?.instanceNo}")
            if (!json.isNullOrEmpty()) {
                // Each info JSON carries delayTime, which is stored and then pushed to the menu
                // labels on the UI thread.
                val norriNiaInfoRf = GsonHelper.gson.fromJson<NorriNiaInfoRf>(json, object : TypeToken<NorriNiaInfoRf>() {}.type)
                activity.delayTime= norriNiaInfoRf.delayTime
                activity.postNetDelayUpdate()
            }
        }


        override fun onDisconnect(errorCode: Int) {
            super.onDisconnect(errorCode)
            Logger.info("${activity.TAG} cpSdk game callBack  onDisconnected = $errorCode" )
            activity.handleConnectFail(errorCode,"onDisConnect")
        }

        /**
         * Binding the instance and showing the menu both wait for the first rendered frame; the
         * menu is built on the UI thread because it creates a window and views.
         */
        override fun onFirstFrame(width: Int, height: Int) {
            super.onFirstFrame(width, height)
            activity.scopeNetLife { with(BindInstanceCoroutine(activity)) { bind() } }
            activity.runOnUiThread {
                activity.showGameMenu()
            }
            Logger.debug("${activity.TAG} cpSdk game callBack onRenderedFirstFrame")
        }



        override fun onTransMsg(packageName: String?, transMsg: String?) {
            super.onTransMsg(packageName, transMsg)
            // Empty messages are dropped before they are logged.
            if (transMsg.isNullOrEmpty()) return
            Logger.debug("${activity.TAG} cpSdk game callBack onTransMsg packageName =$packageName transMsg =${transMsg} thread = ${Thread.currentThread().name}")
            // Payment handling can start an activity, so it is moved to the UI thread.
            activity.runOnUiThread {
                handlePayMessage(transMsg, activity)
            }
        }

        override fun onPhoneRotation(rotation: Int) {
            super.onPhoneRotation(rotation)
            Logger.info("${activity.TAG} cpSdk game callBack onPhoneRotation rotation: $rotation ")
        }

        override fun onRequestPermission(permission: String?) {
            super.onRequestPermission(permission)
            Logger.info("${activity.TAG} cpSdk game callBack onRequestPermission = $permission")
            // The single requested permission is wrapped in an array; if it is already granted,
            // nothing is requested.
            activity.checkAndRequestPermissions(activity, arrayOf(permission))
        }



        override fun onStop() {
            // Finishing is posted to the main handler, so it runs on the UI thread after the
            // current callback returns.
            activity.handler.post {  exitActivity(activity) }
        }


        /**
         * 显示游戏菜单浮窗
         */
        private fun QualeRioPlayYsActivity.showGameMenu() {
            // Can run again on a later first frame: the menu window is created only while
            // menuWindow is null, but the load-success event, the countdown launch and listener
            // registration below run on every call.
            hideLoading()

            if (null==menuWindow) {
                val easyWindow = EasyWindow.with(activity)
                easyWindow.setContentView(R.layout.dialog_phone_game_play_menu)
                    // 设置悬浮窗的拖拽规则
                    .setWindowDraggableRule(MovingWindowDraggableRule())

                    // 设置显示位置
                    .setWindowLocation(Gravity.END, 0, 0)
                    .show()
                activity.menuWindow = easyWindow
                easyWindow.contentView?.let { root ->
                    val binding = DialogQualeRioPlayMenuBinding.bind(root.findViewById<View>(R.id.menuRoot)!!)
                    activity.menuBinding = binding
                    binding.apply {
                        //游戏剩余时长
                        updateCountDown()
                        //网络延迟
                        postNetDelayUpdate()
                        //清晰度
                        val currentResolution = findCurrentResolution()
                        // When no entry matches the stored id, the label gets null text and shows
                        // empty.
                        tvResolution.text = currentResolution?.text

                        //关闭菜单
                        tvClose.setClickNoRepeat(500){
                            // Close and expand switch between the collapsed and expanded parts of
                            // the same window; the 500 ms guard drops repeated taps.
                            collapsedMenu.visibility = View.VISIBLE
                            expandMenu.visibility = View.GONE
                        }

                        //展开菜单
                        collapsedMenu.setClickNoRepeat(500){
                            collapsedMenu.visibility = View.GONE
                            expandMenu.visibility = View.VISIBLE
                        }

                        //切换清晰度菜单
                        llResolution.setClickNoRepeat(500, ResolutionToggleClick(this))

                        //退出
                        llQuit.setClickNoRepeat(500, ManualExitClick(activity))
                        //更新下载状态
                        updateDownloadState(activity.gamePlayParams.gameDownloadStatus)
                        // updateDownloadState returns early when the value equals the current
                        // downloadState, which starts as "0", so for a not-downloaded game the
                        // layout's default download views stay as they are; a status of "1" also
                        // starts the play-time polling.
                        if(activity.downloadState=="1"){
                            startGamePlayTimeCheckTask()
                        }

                        //下载
                        llDownload.setClickNoRepeat(500, PlayDownloadClick(activity))

                        //清晰度列表
                        rvResolution.linear().setup(QualeRioPlayYsResolutionListSetup(activity, this)).models = activity.resolutions
                    }
                }
            }
            // The load-success event is sent each time this runs, before the countdown starts from
            // the current gamePlayTime.
            notifyGameEvent("gameLoadSuccessEvent")
            // The polling task cancels whatever job playTimeJob holds before it launches a new
            // countdown.
            activity.playTimeJob = activity.launchRepeat(activity.gamePlayTime,
                PlayCountdownListener(activity))

            registerGameEventListener()
        }

        /*** 处理支付消息*/
        private fun handlePayMessage(transMsg: String, activity: QualeRioPlayYsActivity) {
            try{
                // Only messages of type PAY whose data starts with http open PayWebActivity; other
                // types and malformed JSON are ignored.
                val jsonObj = JSONObject(transMsg)
                val type =jsonObj.optString("type")
                val data =jsonObj.optString("data")
                if (type=="PAY") {
                    if (data.isNotEmpty()&&data.startsWith("http")){
                        PayWebActivity.launch(activity,"",data)
                    }
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        
        /**退出Activity*/
        private fun exitActivity(activity: QualeRioPlayYsActivity) {
            activity.finish()
        }
    }
    
    /** 停止Ys SDK*/
    fun stopYsSdk() {
        // Two guarded steps: if a token is held, a game-over request with its useId is launched;
        // then a held SDK is stopped, or, when none is held, the activity is finished directly.
        try{
            Logger.info("$TAG ysSdkStop ")
            // The token and the SDK are let go here, so the call that onDestroy makes after a quit
            // sends no second game-over and stops nothing twice.
            token?.let { playToken ->
                token = null
                scope{
                    Post<MutableList<String>?>(serverHost + "instance/game-over") {
                        addQuery("useId", playToken.useId)
                    }.await()
                }

            }
            // When an SDK is present, this method does not finish the activity; the callback's
            // onStop is the path in this class that calls finish.
            cloudAppSdk?.let {
                cloudAppSdk = null
                it.stop()
            }?:finish()
        }catch (e:Exception){
            e.printStackTrace()
        }


    }
    
    /**处理连接失败*/
    fun handleConnectFail(errCode: Int, errMsg: String) {
        // Every connection failure ends the session; nothing here retries.
        ToastUtils.show("连接失败[${errCode}-$errMsg]")
        stopYsSdk()
    }

    /** 暂停云玩并弹出提示弹窗*/
    fun pauseAndCloseDialog() {
        // Pauses rather than stops, so the SDK is still held; the dialog is not shown once the
        // activity is finishing.
        cloudAppSdk?.pause()
        menuWindow?.cancel()
        if (!isFinishing) {
            DialogHelper.showGameOverDialog(this, DownloadEventHandler(this))
        }
    }

    /** 检查并请求权限*/
    fun checkAndRequestPermissions(activity: Activity?, permission :Array<String?>):Boolean {
        // Requests the whole array, with request code 1, as soon as the first missing permission
        // is found, and returns false; an array that is all granted, or empty, returns true.
        for (single in permission) {
            if (ContextCompat.checkSelfPermission(activity!!, single!!) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(activity, permission, 1)
                return false
            }
        }
        return true

    }

    /**
     * Held so that hideLoading and onDestroy can cancel the 0–99 loading animation.
     */
    var progressAnimator: ValueAnimator? = null

    /**
     * Set together with gamePlayTime when a reward is found; in this class it is otherwise only
     * read in the log line.
     */
    var gamePlayOriginTime= 0 // 游戏时长

    var playTimeJob: Job? = null
    var rewardJob: Job? = null

    /** 最大轮询次数*/
    var maxPlayCheckCount: Int = 4



    /**隐藏游戏加载视图*/
    fun hideLoading() {
        val mBinding = mViewBind
        // Acts only while the loading container is visible, so a later first-frame call does not
        // replay the fade.
        if (mBinding.clLoading.visibility == View.VISIBLE) {
            // Jumps the bar and node to the end before the 0–99 animation is cancelled, so the
            // last state the user sees is full.
            updateProgress(mBinding.progressBar.max)
            //取消进度条动画
            progressAnimator?.cancel()
            //将容器逐渐透明
            val alphaAnimator = ObjectAnimator.ofFloat(mBinding.clLoading, "alpha",1.0f,0.0f).apply {
                duration = 800 // 动画持续时间800毫秒
                addListener(QualeRioPlayYsLoadingAnimationListener(this@QualeRioPlayYsActivity, mBinding))
            }
            alphaAnimator.start()
        }
    }

    /**查找当前的清晰度*/
    fun findCurrentResolution(): PhoneResolution? {
       // The stored setting is compared by id, so only "1", "2" or "3" can match an entry.
       val playGameResolution= PhoneConfigHelper.getPlayGameResolution()
        return resolutions.firstOrNull {playGameResolution == it .id }
    }
    /** 更新进度*/
    fun updateProgress(progress: Int) {
        val mBinding = mViewBind
        mBinding.progressBar.progress = progress
        // 计算并设置节点位置
        val progressBarWidth = mBinding.progressBar.width
        val indicatorWidth = mBinding.ivProgressNode.width
        val progressRatio = progress.toFloat() / mBinding.progressBar.max
        // Example: progress 50 of max 100 on a 1000 px bar with a 40 px node gives 0.5 × 1000 − 30
        // = 470 px, so most of the node sits left of the filled end; before layout both widths are
        // 0 and the node stays at 0.
        val indicatorX = progressRatio * progressBarWidth - indicatorWidth * 0.75F
        mBinding.ivProgressNode.translationX = indicatorX
        // 更新进度文本
        mBinding.tvProgress.text = "${progress}%"
    }

    /*** 通知外部事件*/
    fun notifyGameEvent(event:String) {
        // The payload is a JSON object with event and gameId, sent as a string; this class sends
        // gameDownloadStatusQueryEvent and gameLoadSuccessEvent through it.
        val data = JsonObject()
        data.addProperty("event", event)
        data.addProperty("gameId", gamePlayParams.gameId)
        val msg: String ="" //可以为空
        if(msg.isNotEmpty()){
            data.addProperty("reason", msg)
        }

        Logger.info("${TAG} 通知外部事件 notifyGameDownloadEvent data : $data")
        QcpOemSDK.getInstance().notifyGamePlayEvent( data.toString())
    }

    /** 当前下载状态*/
    var downloadState="0"

    /** 更新下载状态*/
    fun updateDownloadState(downloadState: String) {
        // A duplicate state returns early. The new value is stored even when menuBinding is null,
        // so a state reported before the menu exists is not redrawn later by the same value. Any
        // status outside 0–3 is stored but changes no view.
        if(this.downloadState==downloadState) return
        this.downloadState = downloadState
        //下载状态更新
        menuBinding?.apply {
            //根据状态更新下载UI
            when(downloadState){
                "0"->{//未下载
                    ivDownload.showView()
                    ivDownload.setImageResource(R.drawable.ic_phone_play_game_menu_download)
                    flDownloadAnim.hideView()
                    tvDownload.text = "下载"

                }
                "1"->{//下载中
                    // From downloading on, the reward label is hidden.
                    tvReward.hideView()
                    ivDownload.hideView()
                    flDownloadAnim.showView()
                    tvDownload.text = "下载中"
                    //展示下载动画
                    Glide.with(this@QualeRioPlayYsActivity).asGif().load(R.drawable.ic_game_play_download_arrow).into(ivDownloadArrowAnim)
                }
                "2"->{//已下载
                    ivDownload.showView()
                    tvReward.hideView()
                    flDownloadAnim.hideView()
                    // States 2 and 3 show the game's icon in place of the download glyph; only the
                    // label text tells them apart.
                    ivDownload.loadImage(gamePlayParams.icon)
                    tvDownload.text = "安装"
                }
                "3"->{//安装完毕
                    ivDownload.showView()
                    tvReward.hideView()
                    flDownloadAnim.hideView()
                    ivDownload.loadImage(gamePlayParams.icon)
                    tvDownload.text = "启动"
                }

            }
        }}

    /** 刷新游戏倒计时时长*/
    fun updateCountDown() {
        // Does nothing without a menu; the text comes from a string resource with gamePlayTime
        // passed through formatDuration.
        menuBinding?.tvCountDown?.let {
            it.setText(
                getString(R.string.tip_phone_play_time_count_down,formatDuration(gamePlayTime))
            )
        }
    }

    /*** 刷新网络延迟*/
    fun refreshNetDelay(activity: QualeRioPlayYsActivity) {
        activity.menuBinding?.let {
            // Example: a delayTime of 45 puts "45ms" on both the collapsed and the expanded label.
            val delay=String.format("%sms",activity.delayTime.toString())
            it.tvCollapsedNet.text=delay
            it.tvNet.text=delay
        }
    }

    fun postNetDelayUpdate() {
        // Callers include SDK callbacks, so the view update is always run through runOnUiThread.
        runOnUiThread {
            refreshNetDelay(this)
        }
    }

}
