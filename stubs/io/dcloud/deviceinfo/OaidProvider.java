// Stand-in for the uni-app (DCloud) ad SDK's OAID lookup: asks the MSA SDK (InitSdk) and
// returns its OAID; "" when the device or certificate does not support it.
package io.dcloud.deviceinfo;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;

class OaidProvider {

    private static final OaidProvider INSTANCE = new OaidProvider();

    static OaidProvider getInstance() {
        return INSTANCE;
    }

    String getOaid(Context context) {
        final String[] oaid = {""};
        MdidSdkHelper.InitSdk(context, true, supplier -> {
            if (supplier != null && supplier.isSupported() && supplier.getOAID() != null) {
                oaid[0] = supplier.getOAID();
            }
        });
        return oaid[0];
    }
}
