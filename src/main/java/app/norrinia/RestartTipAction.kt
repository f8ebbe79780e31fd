/*
 * Shows the phone-restart tip as a toast, then exits play on the activity.
 */
package app.norrinia

import androidx.viewbinding.ViewBinding
import com.lormevio.qygf.R
import com.lormevio.qygf.basic.act.BasicNorriNiaActivity

internal class RestartTipAction(private val activity: BasicNorriNiaActivity<ViewBinding>) : () -> Unit {
    override fun invoke() {
        app.toast.ToastUtils.show(activity.getString(R.string.phone_restart_tip))
        activity.exitPlay()
    }
}
