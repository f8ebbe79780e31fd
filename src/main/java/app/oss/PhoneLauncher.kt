/*
 * Routes a request to open a cloud phone instance to one of two full-screen activities, chosen by
 * device type. Each route first checks a readiness flag held in SdkPreloader or SdkLoadState. When
 * the SDK is not ready, the route shows a toast, starts loading and returns without launching, so
 * the caller has to try again later. When it is ready, the instance code and the JSON form of the
 * connect options are passed as intent extras.
 */
package app.oss

import android.app.Application
import android.content.Context
import android.content.Intent
import app.ui.Logger
import app.ui.PreferenceStore
import app.toast.ToastUtils
import com.lormevio.qygf.api.QcpOemSdkParamsHelper
import com.lormevio.qygf.bean.PhoneConnectOptions
import com.lormevio.qygf.bean.res.PhoneInstance
import com.lormevio.qygf.ui.act.NorriNiaBdActivity
import com.lormevio.qygf.ui.act.NorriNiaYsActivity
import com.smart.sdk.CloudPhoneSdk

object PhoneLauncher {
    fun startCloudPhone(
        context: Context?,
        phoneType: Int,
        instanceCode: String,
        connectOptions: PhoneConnectOptions
    ) {
        // A null context makes the whole call a silent no-op, with no toast.
        val ctx = context ?: return
        when {
            // The type checks run in this order, so a type matching both predicates takes the
            // first route.
            PhoneInstance.isBdOrRf(phoneType) -> onBaidu(ctx, instanceCode, connectOptions)
            PhoneInstance.isGy(phoneType) -> onGuiYuan(ctx, instanceCode, connectOptions)
            else -> ToastUtils.show("不支持的设备类型")
        }
    }

    private fun onBaidu(
        context: Context,
        instanceCode: String,
        connectOptions: PhoneConnectOptions
    ) {
        if (!SdkPreloader.initialized) {
            ToastUtils.show("正在初始化，请稍后再试")
            // Preloading sets initialized only from a code-0 callback, so this call never launches
            // and a later call must.
            SdkPreloader.preloadSdks(context.applicationContext as? Application)
            return
        }
        val options = connectOptions.toJson()
        val intent = Intent(context, NorriNiaBdActivity::class.java)
        intent.putExtra("code", instanceCode)
        intent.putExtra("qcp_connect_options", options)
        // NEW_TASK lets this start from a non-Activity context; CLEAR_TASK clears the target task
        // before the activity opens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }

    private fun onGuiYuan(
        context: Context,
        instanceCode: String,
        connectOptions: PhoneConnectOptions
    ) {
        // This is checked before loaded, so once the LinkageError handler below stores this value,
        // later calls stop retrying load.
        if (SdkLoadState.errorCode == 500001) {
            ToastUtils.show("云手机不支持在当前设备运行")
            return
        }
        if (!SdkLoadState.loaded) {
            ToastUtils.show("正在初始化，请稍后再试")
            val application = (context.applicationContext as? Application)
            application?.let {
                val params = HashMap<String, Any?>()
                params["loadCallback"] = CpSdkLoadCallback()
                val prefs = PreferenceStore.getInstance().prefs
                val key = "${QcpOemSdkParamsHelper.getSdkUserToken()}params_phone_config_switch_protocol_model"
                val isWebrtcSwitch = prefs.getBoolean(key, false)
                // The key is scoped by the user token. For example, a stored true sends 1, and an
                // absent key reads false and sends 2.
                params["protocolMode"] = if (isWebrtcSwitch) 1 else 2
                try {
                    CloudPhoneSdk.load(it, params)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.error("cpSdk gy load fail msg = ${e.message}")
                } catch (e: LinkageError) {
                    SdkLoadState.errorCode = 500001
                    Logger.error("cpSdk gy load unavailable: ${e.javaClass.simpleName}")
                }
            }
            return
        }
        val options = connectOptions.toJson()
        val intent = Intent(context, NorriNiaYsActivity::class.java)
        intent.putExtra("code", instanceCode)
        intent.putExtra("qcp_connect_options", options)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }
}
