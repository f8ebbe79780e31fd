package app.oss

import app.ui.LogHelper
import com.smart.sdk.SdkLoadCallback

/**
 * Records the SDK load outcome in SdkLoadState; a failure leaves loaded unchanged.
 */
class CpSdkLoadCallback : SdkLoadCallback {
    override fun onLoadFail(p0: Int, p1: String?) {
        SdkLoadState.errorCode = p0
        LogHelper.Logger.e("cpSdk gy onLoadFail p0 = $p0 p1 = $p1")
    }

    override fun onLoadSuccess() {
        SdkLoadState.loaded = true
        LogHelper.Logger.i("cpSdk gy onLoadSuccess ")
    }
}
