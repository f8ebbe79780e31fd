/*
 * Receives events from one MultiSdk group-control session and turns them into toasts, a connect
 * log entry, a switch-failure report or ending the activity. Most handlers first check that the
 * activity still holds this same sdk instance and is neither finishing nor destroyed, so events
 * from a replaced or closed session are dropped. Where work is posted with runOnUiThread, the
 * posted code checks again, because the state can change before it runs.
 */
package app.phone.session

import app.toast.ToastUtils
import app.ui2.postConnectLog
import com.mci.commonplaysdk.MultiSdk
import com.mci.commonplaysdk.MultiSdkCallback
import com.lormevio.qygf.ui.act.NorriNiaBdActivity

class GroupSdkCallbackImpl(
    private val activity: NorriNiaBdActivity,
    private val sdk: MultiSdk
) : MultiSdkCallback {

    override fun onInit() {}

    override fun onCurrInstanceList(instanceList: List<Map<String, Any>>?) {}

    override fun onBindResult(errorList: List<Map<String, Any>>?) {
        if (!isSessionValid()) return
        // An entry counts as failed only when errorCode is a non-zero number. A missing or
        // non-numeric code reads as 0, so a null list or an all-success list reports nothing.
        val failed = (errorList ?: emptyList()).filter {
            ((it["errorCode"] as? Number)?.toInt() ?: 0) != 0
        }
        if (failed.isEmpty()) return
        activity.runOnUiThread {
            checkMasterBindResult(activity, failed)
        }
    }

    override fun onConnectSuccess(instanceList: List<Map<String, Any>>?) {}

    override fun onConnectFail(instanceList: List<Map<String, Any>>?) {
        if (!isSessionValid()) return
        activity.runOnUiThread {
            onSlaveConnectFailedUi()
        }
    }

    override fun onError(errorCode: Int, message: String?) {
        if (!isSessionValid()) return
        // Error code 400104 goes to the switch-failure path; every other code ends the page with
        // the code in the message.
        if (errorCode == 400104) {
            activity.onSwitchFailed("主控切换失败[$errorCode]")
        } else {
            activity.finishWithMessageOnUi("群控连接失败[$errorCode]")
        }
    }

    override fun onSlaveFrame(instanceCode: String?, sessionToken: String?, frame: ByteArray?, frameType: Int, frameSize: Int) {}

    /**
     * This handler has no session check, so it logs the end message for any session that calls it.
     */
    override fun onStoped() {
        activity.runOnUiThread {
            showPlayEnded(activity)
        }
    }

    private fun isSessionValid(): Boolean = activity.multiSdk === sdk && !activity.isFinishing && !activity.isDestroyed

    private fun checkMasterBindResult(activity: NorriNiaBdActivity, failed: List<Map<String, Any>>) {
        if (!isSessionValid()) return
        // While a switch is pending, the pending code is the master, and its token comes from the
        // group session. Otherwise the session's master code and the activity's token are used.
        val targetCode = activity.mSwitchProof.pendingCode ?: activity.mGroupSession?.masterCode
        val targetToken = if (activity.mSwitchProof.pendingCode == null) {
            activity.token
        } else {
            activity.mGroupSession?.token(targetCode.orEmpty()).orEmpty()
        }
        // The master counts as failed if any failed entry matches its instance code or its server
        // token. For example, 3 failures with no match only show a toast for 3 slave devices.
        val masterFailed = failed.any { item ->
            item["instanceCode"] == targetCode || item["serverToken"] == targetToken
        }
        if (masterFailed) {
            activity.finishWithMessageOnUi("主控设备绑定失败")
        } else {
            ToastUtils.show("${failed.size} 台从控设备绑定失败")
        }
    }

    private fun onSlaveConnectFailedUi() {
        if (!isSessionValid()) return
        ToastUtils.show("部分从控设备连接失败")
    }

    private fun onSlaveDisconnectedUi() {
        if (!isSessionValid()) return
        ToastUtils.show("部分从控设备已断开")
    }

    override fun onDisconnect(instanceList: List<Map<String, Any>>?) {
        if (!isSessionValid()) return
        activity.runOnUiThread { onSlaveDisconnectedUi() }
    }

    private fun showPlayEnded(activity: NorriNiaBdActivity) {
        activity.postConnectLog("结束播放")
    }
}
