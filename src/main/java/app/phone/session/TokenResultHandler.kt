/*
 * Handles the fetched token list and passes the first entry's user token and service token to the
 * callback. Empty lists and missing service tokens end the activity with a failure toast. Results
 * that arrive after the activity is finishing or destroyed are dropped silently.
 */
package app.phone.session

import app.toast.ToastUtils
import com.lormevio.qygf.bean.res.PhoneServerToken
import com.lormevio.qygf.bean.res.ServiceToken
import com.lormevio.qygf.ui.act.NorriNiaYsActivity

class TokenResultHandler(
    private val activity: NorriNiaYsActivity,
    private val callback: (String, ServiceToken) -> Unit
) : (List<PhoneServerToken>) -> Unit {
    override fun invoke(tokens: List<PhoneServerToken>) {
        if (activity.isFinishing || activity.isDestroyed) return
        if (tokens.isEmpty()) {
            ToastUtils.show("连接失败[获取token失败]")
            activity.finish()
            return
        }
        // Only the first token is used; any others are ignored.
        val token = tokens.first()
        val sdkToken = token.getServiceTokenYsObj()
        if (sdkToken == null) {
            ToastUtils.show("连接失败[获取token失败]")
            activity.finish()
            return
        }
        callback(token.uToken, sdkToken)
    }
}
