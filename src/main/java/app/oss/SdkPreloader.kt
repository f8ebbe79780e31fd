/*
 * Starts preloading both SDKs and records whether BgsSdk reported a successful init, which
 * PhoneLauncher checks before its BgsSdk-backed launch.
 */
package app.oss

import android.app.Application
import app.ui.Logger
import com.mci.commonplaysdk.BgsSdk
import com.mci.commonplaysdk.MultiSdk
import com.mci.commonplaysdk.PreLoadListener

object SdkPreloader {
    /**
     * Set true only by a code-0 init callback; set false when preLoad throws.
     */
    var initialized = false

    fun preloadSdks(application: Application?) {
        application ?: return
        val params = HashMap<String, Any>()
        params["preLoadListener"] = PreLoadListener { code, msg ->
            onBgsInitResult(code, msg)
        }
        try {
            BgsSdk.preLoad(application, params)
        } catch (e: Exception) {
            initialized = false
            Logger.error("BgsSdk preload failed: ${e.javaClass.simpleName}")
        } catch (e: LinkageError) {
            initialized = false
            Logger.error("BgsSdk preload unavailable: ${e.javaClass.simpleName}")
        }
        // This runs even if BgsSdk failed; catching Throwable covers both exceptions and linkage
        // errors.
        try {
            MultiSdk.preLoad(application, hashMapOf("mode" to "CloudPhone"))
        } catch (e: Throwable) {
            Logger.error("MultiSdk preload failed: ${e.message}")
        }
    }

    private fun onBgsInitResult(code: Int, msg: String) {
        Logger.info("cpSdk bd init code:$code, msg:$msg")
        // Non-zero codes leave the flag as it was instead of clearing it.
        if (code == 0) initialized = true
    }
}
