// Stand-in for the uni-app (DCloud) ad SDK's Google advertising id lookup. The advertising id
// comes from Google Play services, which this device does not have, so there is none ("").
package io.dcloud.deviceinfo;

import android.content.Context;

class GaidProvider {

    private static final GaidProvider INSTANCE = new GaidProvider();

    static GaidProvider getInstance() {
        return INSTANCE;
    }

    String getGaid(Context context) {
        return "";
    }
}
