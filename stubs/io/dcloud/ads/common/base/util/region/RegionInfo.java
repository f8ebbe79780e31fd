// Stand-in for the uni-app (DCloud) ad SDK's region info: the country of the device's locale.
package io.dcloud.ads.common.base.util.region;

import java.util.Locale;

public class RegionInfo {

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
