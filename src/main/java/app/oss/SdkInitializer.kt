/*
 * Runs the app startup sequence in a fixed order: logging, networking, app context, UI defaults,
 * toasts, the pinyin city dictionary, SDK preloading and finally the cloud-phone SDK load. When
 * file logging is enabled, log output goes to a file printer with custom naming and formatting and
 * a level threshold of Int.MIN_VALUE; otherwise the platform's default printers are used. The SDK
 * protocol mode comes from a per-user preference. SDK load failures are logged rather than
 * rethrown, so init returns normally.
 */
package app.oss

import android.app.Application
import app.backup.DefaultBackupRule
import app.cleanup.DefaultCleanup
import app.format.LogFormatter
import app.logging.AppLog
import app.logging.LogConfig
import app.naming.CustomFileNaming
import app.naming.DefaultFileNaming
import app.output.LogPrinter
import app.platform.PlatformDefaults
import app.printer.FileLogPrinter
import app.rotation.RotationPolicy
import app.style.DefaultToastStyle
import app.toast.ActivityTracker
import app.toast.DefaultToastStrategy
import app.toast.ToastUtils
import app.ui.AppContext
import app.ui.LogPaths
import app.ui.Logger
import app.ui.PreferenceStore
import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.tinypinyin.lexicons.java.cncity.CnCityDict
import com.lormevio.qygf.api.QcpOemConfig
import com.lormevio.qygf.api.QcpOemSdkParamsHelper
import com.lormevio.qygf.basic.BasicApp
import com.lormevio.qygf.net.helper.NetHelper
import com.smart.sdk.CloudPhoneSdk

class SdkInitializer {
    companion object {
        fun init(context: Application, config: QcpOemConfig) {
            if (config.fileLogEnable) {
                // The log folder is resolved from BasicApp.context, not from the Application
                // passed in.
                val logFolder = LogPaths.logFolder(BasicApp.context)
                val builder = FileLogPrinter.Builder(logFolder)
                builder.fileNaming = CustomFileNaming()
                builder.formatter = LogFormatter()
                // Defaults for anything still unset
                if (builder.fileNaming == null) {
                    builder.fileNaming = DefaultFileNaming()
                }
                if (builder.rotation == null) {
                    builder.rotation = RotationPolicy(DefaultBackupRule())
                }
                if (builder.cleanup == null) {
                    builder.cleanup = DefaultCleanup()
                }
                val printers = arrayOf<LogPrinter>(FileLogPrinter(builder))
                val configBuilder = LogConfig.Builder()
                configBuilder.logLevel = Int.MIN_VALUE
                AppLog.init(configBuilder.build(), printers)
            } else {
                AppLog.init(LogConfig.Builder().build(), PlatformDefaults.instance.defaultPrinters())
            }
            NetHelper.init(context, config.qcpOemEnv)
            AppContext.init(context)
            UiSetup.configure()
            // The current toast style is read before the strategy is replaced and restored
            // afterwards, falling back to DefaultToastStyle when none was set.
            val previousStyle = ToastUtils.style
            ToastUtils.application = context
            val toastStrategy = DefaultToastStrategy()
            ToastUtils.strategy = toastStrategy
            // The strategy receives the application read back from ToastUtils, and ActivityTracker
            // registers with that same application.
            toastStrategy.application = ToastUtils.application
            ActivityTracker.getInstance().register(toastStrategy.application)
            ToastUtils.style = previousStyle ?: DefaultToastStyle()
            Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance()))
            SdkPreloader.preloadSdks(context)
            val loadParams = hashMapOf<String, Any>()
            loadParams["loadCallback"] = CpSdkLoadCallback()
            // The key is the SDK user token followed by a fixed suffix, so the switch is stored
            // per user, and it reads false when absent.
            val isWebrtcSwitch = PreferenceStore.getInstance().prefs.getBoolean(
                QcpOemSdkParamsHelper.getSdkUserToken() + "params_phone_config_switch_protocol_model", false
            )
            // With the switch unset or false, protocolMode is 2; with it on, protocolMode is 1.
            loadParams["protocolMode"] = if (!isWebrtcSwitch) 2 else 1
            // A LinkageError, such as a missing native library or class, sets
            // SdkLoadState.errorCode to 500001, while an ordinary Exception is only logged;
            // neither stops init.
            try {
                CloudPhoneSdk.load(context, loadParams)
            } catch (error: Exception) {
                error.printStackTrace()
                Logger.error("cpSdk gy load fail msg = ${error.message}")
            } catch (error: LinkageError) {
                SdkLoadState.errorCode = 500001
                Logger.error("cpSdk gy load unavailable: ${error.javaClass.simpleName}")
            }
        }
    }
}
