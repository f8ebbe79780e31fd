/*
 * Fetches the user's phone groups, picks the instance matching the activity's instance code,
 * resolves the master group id, then prepends an all-devices entry. load runs as a CoroutineScope
 * extension and writes every result into the activity's fields.
 */
package app.norrinia

import androidx.viewbinding.ViewBinding
import com.drake.net.Post
import com.lormevio.qygf.api.QcpOemSdkParamsHelper
import com.lormevio.qygf.basic.act.BasicNorriNiaActivity
import com.lormevio.qygf.bean.res.PhoneGroupInfo
import app.ui.PreferenceStore
import kotlinx.coroutines.CoroutineScope

class PhoneGroupLoader(private val activity: BasicNorriNiaActivity<ViewBinding>) {

    suspend fun CoroutineScope.load() {
        activity.mGroupList = Post<MutableList<PhoneGroupInfo>>("instance/user-group-list").await()
        
        // Searches groups in list order and takes the first instance whose code matches; if none
        // matches, the current phone, title bar and menu stay as they were.
        val targetGroup = activity.mGroupList.firstNotNullOfOrNull { group ->
            group.instanceList.firstOrNull { it.instanceCode == activity.mInstanceCode }
        }
        if (targetGroup != null) {
            activity.mCurrentPhone = targetGroup
            activity.refreshTitleBar()
            activity.menuFragment?.reloadPhone()
        }

        // Group ids are collected before the synthetic entry is added, so the default id is not
        // among them.
        activity.mMasterGroupId = activity.mConnectOptions.resolveGroupId(
            activity.mGroupList.mapTo(mutableSetOf()) { it.groupId },
            LocalGroupIdReader,
        )

        // Prepend an "all devices" entry counting the instances of every group except -99
        val allDeviceSize = activity.mGroupList.filter { it.groupId != -99 }.sumOf { it.instanceList.size }
        activity.mGroupList.add(0, PhoneGroupInfo(BasicNorriNiaActivity.DEFAULT_GROUP_ID, name = "全部设备", num = allDeviceSize))
    }

    object LocalGroupIdReader : () -> Int? {
        override fun invoke(): Int? {
            // The key is prefixed with the SDK user token, so each user keeps a separate value; a
            // non-numeric stored value yields null.
            return PreferenceStore.getInstance().getStringValue("${QcpOemSdkParamsHelper.getSdkUserToken()}localGroupId").toIntOrNull()
        }
    }
}
