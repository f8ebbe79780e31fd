/*
 * Runs with the result of claiming the download reward. With no countdown seconds left it ends the
 * session. Otherwise it marks the reward received, and then either starts a new SDK session or
 * resumes the running one, depending on isStart.
 */
package com.lormevio.qygf.ui.act

import com.drake.net.utils.scopeNetLife
import app.phone.session.GamePlayBindInstanceTask
import app.toast.ToastUtils

/**
 * 领取下载奖励后的回调
 */
class ReceiveRewardCallback(
    private val activity: PhoneOfficialGamePlayYsActivity,
    private val isStart: Boolean
) : (Boolean) -> Unit {

    override fun invoke(reward: Boolean) {
        if (activity.countDownSeconds == 0) {
            ToastUtils.show("领取失败，请尝试重新领取~")
            activity.stopGameSession()
        } else {
            activity.gamePlayParams.isReceivedDownloadReward = true
            if (isStart) {
                activity.initLoadingView()
                activity.initGamePlaySdk()
            } else {
                activity.sdk?.resume()
                activity.showMenuWindow()
                activity.scopeNetLife { GamePlayBindInstanceTask(activity).bind(this) }
            }
        }
    }

}
