/*
 * Packages a phone restart as a no-argument function, so it can be passed wherever a () -> Unit is
 * expected; invoking it forwards the stored instance code and both callbacks to the activity's
 * restartPhone.
 */
package app.ui2

import com.lormevio.qygf.basic.act.BasicActivity

class RestartConfirmAction(
    private val activity: BasicActivity,
    private val instanceCode: String,
    private val successCallBack: () -> Unit,
    private val errorCallBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        activity.restartPhone(
            instanceCode = instanceCode,
            successCallBack = successCallBack,
            errorCallBack = errorCallBack,
        )
    }
}
