/*
 * Records the SDK load outcome in SdkLoadState: a failure stores its error code, a success sets
 * the loaded flag, and both are logged.
 */
package app.oss

import app.ui.LogHelper
import com.smart.sdk.SdkLoadCallback

class CpSdkLoadCallback : SdkLoadCallback {
    override fun onLoadFail(code: Int, msg: String?) {
        SdkLoadState.errorCode = code
        LogHelper.Logger.e("cpSdk gy onLoadFail p0 = $code p1 = $msg")
    }

    override fun onLoadSuccess() {
        SdkLoadState.loaded = true
        LogHelper.Logger.i("cpSdk gy onLoadSuccess ")
    }
}
