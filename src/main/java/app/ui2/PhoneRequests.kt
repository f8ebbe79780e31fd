/*
 * Wraps the instance-related POST requests: fetching service tokens, restarting a device, loading
 * a customer's or a group's instances, and reporting connection events. The activity extensions
 * start their own coroutine with scopeNetLife or scope and report through callbacks or error
 * handlers. The two suspend functions must run inside an existing coroutine and either pass their
 * result to a callback or return it.
 */
package app.ui2

import android.os.Build
import app.toast.ToastUtils
import com.drake.net.Post
import com.drake.net.utils.scope
import com.drake.net.utils.scopeNetLife
import com.lormevio.qygf.R
import com.lormevio.qygf.basic.act.BasicActivity
import com.lormevio.qygf.basic.act.BasicNorriNiaActivity
import com.lormevio.qygf.bean.EmptyBean
import com.lormevio.qygf.bean.res.PhoneGroupInfo
import com.lormevio.qygf.bean.res.PhoneInstance
import com.lormevio.qygf.bean.res.PhoneServerToken
import com.lormevio.qygf.net.error.catchResError
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

fun BasicActivity.getServerToken(
    instanceCode: String,
    errorCallBack: (() -> Unit)? = null,
    successCallBack: (List<PhoneServerToken>.() -> Unit)? = null,
) {
    scopeNetLife {
        val result =
            Post<MutableList<PhoneServerToken>>("instance/get-service-token") {
                addQuery("instanceCode", instanceCode)
            }.await()
        // The awaited list becomes the receiver of successCallBack, so the callback reads the
        // tokens as this.
        successCallBack?.invoke(result)
    }.catch {
        ToastUtils.show("连接失败[${it.message}]")
        handleError(it)
        finish()
        errorCallBack?.invoke()
    }
    
}

fun BasicActivity.restartPhone(
    instanceCode: String,
    successCallBack: (() -> Unit)? = null,
    errorCallBack: (() -> Unit)? = null,
) {
    scopeNetLife {
        Post<EmptyBean>("instance/restart-device") {
            addQuery("instanceCode", instanceCode)
        }.await()
        ToastUtils.show(getString(R.string.phone_restart_tip))
      successCallBack?.invoke()
    }.catch {
      // errorCallBack runs before catchResError handles the throwable.
      errorCallBack?.invoke()
        catchResError(it)
    }
}


suspend fun CoroutineScope.getCustomerInstance(
    instanceCode: String,
    callBack: (PhoneInstance?) -> Unit,
) {
    val list = Post<MutableList<PhoneInstance>>("instance/customer-instance-data") {
        // An empty instanceCode sends the request without the instanceCode parameter.
        if (instanceCode.isNotEmpty()) {
            addQuery("instanceCode", instanceCode)
        }
    }.await()
    // Only the first returned instance reaches the callback, and an empty list yields null.
    if (list.isNotEmpty()) {
        callBack(list.first())
    } else {
        callBack(null)
    }
}

suspend fun CoroutineScope.getUserGroupInstance(
    groupId: String,
): MutableList<PhoneInstance> {
    val groupList = Post<MutableList<PhoneGroupInfo>>("instance/user-group-list").await()
    if (groupList.isNotEmpty()) {
        // groupId is compared as text, so a group whose groupId is 12 matches "12". A missing
        // group or an empty response both return an empty list.
        val first = groupList.firstOrNull { it.groupId.toString() == groupId }
        if (first != null) {
            return first.instanceList.toMutableList()
        }
    }
    return mutableListOf()
}



fun BasicNorriNiaActivity<*>.postConnectLog(eventName: String) {
    scope {
        // The response is awaited but never read, and no catch handler is attached here.
        Post<JsonElement?>("instance/stream-pushing") {
            addQuery("instanceId", mInstanceCode) // 设备的code
            addQuery("fpsNum", sessionTag)
            addQuery("typeName", eventName)
            addQuery("bitrate", playTag)
            addQuery("sdkVersion", phoneType)
            addQuery("deviceType", "android")
            addQuery("deviceBrand", Build.BRAND)
            addQuery("osVersion", "${Build.VERSION.RELEASE.formatVersion}")
            addQuery("deviceModel", Build.MODEL)
        }.await()
    }
}
