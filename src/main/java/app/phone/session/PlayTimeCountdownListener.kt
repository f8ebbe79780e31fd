/*
 * Takes each remaining-seconds tick, stores it on the activity and logs it. At zero it shows the
 * exit dialog with isStart false; otherwise it refreshes the countdown text.
 */
package app.phone.session

import app.ui.Logger
import com.lormevio.qygf.ui.act.PhoneOfficialGamePlayYsActivity

/**
 * 播放时间倒计时处理器
 */
class PlayTimeCountdownListener(
    private val activity: PhoneOfficialGamePlayYsActivity
) : (Int) -> Unit {

    override fun invoke(second: Int) {
        activity.countDownSeconds = second
        Logger.log("QualeRioPlayActivityTag 云玩倒计时 second : $second")
        if (second == 0) {
            // time end  退出
            activity.showExitDialog(isStart = false)
        } else {
            // 更新文本
            activity.updateCountDownText()
        }
    }
}
