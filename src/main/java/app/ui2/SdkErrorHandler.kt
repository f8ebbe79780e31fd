/*
 * Builds an error handler for network scopes that reports each failure to the optional SDK
 * callback with code 603004 and the network error message, and clears the stored SDK params when
 * no user token was ever saved.
 */
package app.ui2

import com.drake.net.scope.AndroidScope
import com.lormevio.qygf.api.QcpOemSDK
import com.lormevio.qygf.api.QcpOemSdkParamsHelper
import com.lormevio.qygf.net.error.getNetErrorMsg

fun sdkErrorHandler(callBack: QcpOemSDK.QcpOemCallBack?): (AndroidScope.(Throwable) -> Unit) {
    return {
        callBack?.onError(
            603004,
            getNetErrorMsg(it),
        )
        if (QcpOemSdkParamsHelper.getSdkUserToken().isEmpty()) {
            QcpOemSdkParamsHelper.clearQcpParams()
        }
    }
}
