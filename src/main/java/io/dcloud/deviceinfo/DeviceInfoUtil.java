/*
 * Collects device, network and location details into JSON objects. getAllInfo nests getDeviceInfo,
 * getNetInfo and the GpsInfo location under "device", "net" and "gps". getDeviceInfo calls
 * getUserAgent, and getNetInfo calls getNetworkType. Reads that depend on consent go through
 * PrivacyConsent and/or PrivacyManager first, and fall back to defaults or cached values when
 * consent is missing. The network type is cached in static fields for the process, and the user
 * agent is stored through SharedStore.
 */
package io.dcloud.deviceinfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import io.dcloud.ads.common.base.util.PrivacyConsent;
import io.dcloud.ads.common.base.util.region.RegionInfo;
import io.dcloud.ads.core.storage.SharedStore;
import io.dcloud.sdk.poly.base.utils.PrivacyManager;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Every member is static, so the cached network type is shared by all callers in the process.
 */
public class DeviceInfoUtil {

    /**
     * Once this is set to true, getNetworkType returns cachedNetType without querying again, so
     * later network changes are not picked up.
     */
    private static boolean netTypeCached = false;
    //2G
    private static String NET_TYPE_2G = "4";
    //3G
    private static String NET_TYPE_3G = "5";
    //4G
    private static String NET_TYPE_4G = "6";
    //5G
    private static String NET_TYPE_5G = "7";
    //wifi
    private static String NET_TYPE_WIFI = "3";
    //未知
    private static String NET_TYPE_UNKNOWN = "1";
    /**
     * Used when an active network exists but is neither wifi nor mobile, as opposed to "1" when
     * there is no manager or no active network.
     */
    private static String DEFAULT_NET_NONE = "0";
    /**
     * Starts as unknown, so any call made before consent or permission is granted returns "1".
     */
    private static String cachedNetType = NET_TYPE_UNKNOWN;

    /**
     * Any exception ends the puts early, so the result may lack "net" and "gps" when an earlier
     * step throws.
     */
    public static JSONObject getAllInfo(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("device", getDeviceInfo(context));
            result.put("net", getNetInfo(context));
            result.put("gps", GpsInfo.getLocation(context));

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The first try block holds the basic fields, and a failure there returns the object with only
     * those. Later blocks are separate, so a failed IP lookup does not skip the identifiers.
     */
    public static JSONObject getDeviceInfo(Context context) {
        String iccid = DeviceUtil.getIccid(context);
        JSONObject device = new JSONObject();
        try {

            device.put("type", 1);
            device.put("os", "Android");
            device.put("osv", Build.VERSION.RELEASE);
            device.put("vendor", Build.MANUFACTURER);
            device.put("model", Build.MODEL);

            device.put("w", context.getResources().getDisplayMetrics().widthPixels);
            device.put("h", context.getResources().getDisplayMetrics().heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
            return device;
        }

        try {
            // Kept in its own try so that an IP failure leaves the following fields intact.
            device.put("ip", IpProvider.getIp(context));
        } catch (Exception e) {
        }

        // A throw at any put in this block stops the fields after it, and the method still returns
        // what was already added.
        try {
            String mac = DeviceUtil.getMac(context);
            device.put("mac", TextUtils.isEmpty(mac) ? "" : mac);
            device.put("dpi", context.getResources().getDisplayMetrics().densityDpi);
            device.put("density", context.getResources().getDisplayMetrics().density);
            device.put("lan", Locale.getDefault().getLanguage());
            device.put("country", RegionInfo.getCountry());
            device.put("_nl", Locale.getDefault().getCountry());
            device.put("tz", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            device.put("iccid", iccid);

            String[] imeis = DeviceUtil.getImeis(context);
            // Several IMEIs are joined with commas, for example two give "a,b". A null or empty
            // array gives "".
            device.put("imei", (imeis != null && imeis.length > 0) ? TextUtils.join(",", imeis) : "");

            String oaid = "";
            try {
                // The oaid is read only after PrivacyManager agreement and stays "" otherwise. The
                // gaid below has no such check here.
                if (PrivacyManager.getInstance().isAgreed()) {
                    oaid = OaidProvider.getInstance().getOaid(context);
                }
            } catch (Exception e) {
            }
            device.put("oaid", oaid);
            String gaid = "";
            try {
                gaid = GaidProvider.getInstance().getGaid(context);
            } catch (Exception e) {
            }
            device.put("gaid", gaid);
            String aid = DeviceUtil.getAndroidId(context);
            device.put("aid", TextUtils.isEmpty(aid) ? "" : aid);
            String imsi = DeviceUtil.getImsi(context);
            device.put("imsi", TextUtils.isEmpty(imsi) ? "" : imsi);
            device.put("ua", getUserAgent(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device;
    }

    public static JSONObject getNetInfo(Context context) {
        // These defaults are kept when consent is missing, when the operator string is shorter
        // than 5, or when the telephony lookup throws.
        String mcc = "460";
        String mnc = "10";
        if (PrivacyConsent.getInstance().isAllowed(context) && PrivacyManager.getInstance().isAgreed()) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String operator = telephonyManager.getNetworkOperator();
                // A 5- or 6-digit operator is split after 3 digits of mcc, e.g. "31026" gives "310"
                // and "26", "310260" gives "310" and "260"; a shorter one keeps the defaults.
                if (!TextUtils.isEmpty(operator) && operator.length() >= 5) {
                    mcc = operator.substring(0, 3);
                    mnc = operator.substring(3);
                }
            } catch (Exception e) {
            }
        }
        // The cell data is built from the chosen mnc. The type, mcc and mnc keys are written
        // afterwards, so they replace any keys of the same name in that data.
        JSONObject result = new JSONObject(GpsInfo.getCellLocation(context, mnc));
        try {
            result.put("type", getNetworkType(context));
            result.put("mcc", mcc);
            result.put("mnc", mnc);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The consent, agreement and permission checks run before the cache check. Without them it
     * returns the last cached value, which is "1" if nothing has been computed yet.
     */
    public static String getNetworkType(Context context) {
        if (!PrivacyConsent.getInstance().isAllowed(context)) {
            return cachedNetType;
        }
        if (!PrivacyManager.getInstance().isAgreed()) {
            return cachedNetType;
        }
        int networkStatePermissionStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
        if (networkStatePermissionStatus != PackageManager.PERMISSION_GRANTED) {
            return cachedNetType;
        }
        if (netTypeCached) {
            return cachedNetType;
        }
        String netWorkTypeReal = NET_TYPE_UNKNOWN;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network leaves "1". An active network first becomes "0"
        // and is then refined for wifi or mobile.
        if (manager != null && manager.getActiveNetworkInfo() != null) {
            netWorkTypeReal = DEFAULT_NET_NONE;
            if (manager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {

                netWorkTypeReal = NET_TYPE_WIFI;
            } else if (manager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
                int netWorkType = manager.getActiveNetworkInfo().getSubtype();
                switch (netWorkType) {
                    // 2G
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netWorkTypeReal = NET_TYPE_2G;
                        break;
                    // 3G
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netWorkTypeReal = NET_TYPE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        netWorkTypeReal = NET_TYPE_3G;
                        break;
                    // 4G
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netWorkTypeReal = NET_TYPE_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        netWorkTypeReal = NET_TYPE_3G;
                        break;
                    // 5G
                    case TelephonyManager.NETWORK_TYPE_NR:
                        netWorkTypeReal = NET_TYPE_5G;
                        break;
                    default:
                        // An unlisted subtype is returned as its own number in string form, for
                        // example subtype 16 gives "16".
                        netWorkTypeReal = netWorkType + "";
                        break;
                }
            }
        }
        // The result is stored even when it is "0" or "1", so a first call made while offline
        // fixes that value for the rest of the process.
        cachedNetType = netWorkTypeReal;
        netTypeCached = true;
        return netWorkTypeReal;
    }

    /**
     * The stored value is returned as is when present. A WebView is created only when the store is
     * empty and both consents are given.
     */
    public static String getUserAgent(Context context) {
        String userAgent = SharedStore.getString(context, "dcloud-ads", "u-a");
        if (TextUtils.isEmpty(userAgent) && PrivacyConsent.getInstance().isAllowed(context) && PrivacyManager.getInstance().isAgreed()) {
            try {
                WebView webView = new WebView(context);
                WebSettings settings = webView.getSettings();
                settings.setSavePassword(false);
                userAgent = settings.getUserAgentString();
                // The WebView is used only to read the default user agent, and is destroyed before
                // the value is saved so it does not outlive this call.
                webView.destroy();
                // Saving the string means later calls, including those in later runs, skip
                // creating a WebView.
                SharedStore.putString(context, "dcloud-ads", "u-a", userAgent);
            } catch (Throwable throwable) {
            }
        }
        // Any failure while building the WebView is swallowed, leaving whatever the store
        // returned, which may be empty.
        return userAgent;
    }
}
