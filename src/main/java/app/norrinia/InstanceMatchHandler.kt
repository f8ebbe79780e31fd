/*
 * Applies a looked-up instance only while both the activity and the instance still carry
 * requestedCode, then refreshes the title bar and menu.
 */
package app.norrinia

import androidx.viewbinding.ViewBinding
import com.lormevio.qygf.basic.act.BasicNorriNiaActivity
import com.lormevio.qygf.bean.res.PhoneInstance

internal class InstanceMatchHandler(private val activity: BasicNorriNiaActivity<ViewBinding>, private val requestedCode: String) : (PhoneInstance?) -> Unit {
    override fun invoke(instance: PhoneInstance?) {
        // A null instance or a code switched in the meantime fails this check, so stale results
        // are dropped.
        if (activity.mInstanceCode == requestedCode && instance?.instanceCode == requestedCode) {
            activity.mCurrentPhone = instance
            activity.refreshTitleBar()
            activity.menuFragment?.reloadPhone()
        }
    }
}
