/*
 * Fills the activity's instance list: in group control it copies the group session's phones,
 * otherwise it fetches by the master group id.
 */
package app.norrinia

import androidx.viewbinding.ViewBinding
import com.drake.net.Post
import com.lormevio.qygf.basic.act.BasicNorriNiaActivity
import com.lormevio.qygf.bean.res.PhoneInstance
import app.ui2.getUserGroupInstance
import kotlinx.coroutines.CoroutineScope

class PhoneInstanceLoader(private val activity: BasicNorriNiaActivity<ViewBinding>) {

    suspend fun CoroutineScope.load() {
        if (activity.mConnectOptions.isGroupControl) {
            // A missing session gives an empty list rather than null.
            activity.mInstances = activity.mGroupSession?.phones?.toMutableList() ?: mutableListOf()
        } else {
            activity.mInstances = when (val groupId = activity.mMasterGroupId) {
                // The default group id fetches all customer instances; any other id loads only
                // that group's instances.
                BasicNorriNiaActivity.DEFAULT_GROUP_ID -> Post<MutableList<PhoneInstance>>("instance/customer-instance-data").await()
                else -> getUserGroupInstance(groupId.toString())
            }
        }
    }
}
