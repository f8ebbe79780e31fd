// Stand-in for the uni-app (DCloud) ad SDK's device identifiers, read from the platform; "" (or
// none) where the device does not tell or the permission is missing.
package io.dcloud.deviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DeviceUtil {

    @SuppressLint("MissingPermission")
    static String getIccid(Context context) {
        try {
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> list = sm == null ? null : sm.getActiveSubscriptionInfoList();
            if (list != null && !list.isEmpty() && list.get(0).getIccId() != null) {
                return list.get(0).getIccId();
            }
        } catch (Exception e) {
            // no permission or no SIM
        }
        return "";
    }

    static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // not readable
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    static String[] getImeis(Context context) {
        List<String> imeis = new ArrayList<>();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int slots = tm == null ? 0 : tm.getPhoneCount();
            for (int i = 0; i < slots; i++) {
                String imei = tm.getImei(i);
                if (imei != null && !imei.isEmpty()) {
                    imeis.add(imei);
                }
            }
        } catch (Exception e) {
            // no permission
        }
        return imeis.toArray(new String[0]);
    }

    static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint("MissingPermission")
    static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }
}
