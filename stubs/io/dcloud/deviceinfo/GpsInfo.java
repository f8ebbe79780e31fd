// Stand-in for the uni-app (DCloud) ad SDK's location info, read from the platform: the last known
// location (needs a location permission) and the serving cell; empty where it is not available.
package io.dcloud.deviceinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GpsInfo {

    @SuppressLint("MissingPermission")
    static JSONObject getLocation(Context context) {
        JSONObject result = new JSONObject();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return result;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best != null) {
                result.put("lat", best.getLatitude());
                result.put("lon", best.getLongitude());
                result.put("time", best.getTime());
            }
        } catch (Exception e) {
            // not available
        }
        return result;
    }

    @SuppressLint("MissingPermission")
    static Map<String, Object> getCellLocation(Context context, String mnc) {
        Map<String, Object> cell = new HashMap<>();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return cell;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            List<CellInfo> infos = tm == null ? null : tm.getAllCellInfo();
            if (infos == null) {
                return cell;
            }
            for (CellInfo info : infos) {
                if (info.isRegistered() && info instanceof CellInfoLte) {
                    CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
                    cell.put("lac", id.getTac());
                    cell.put("cid", id.getCi());
                    cell.put("mnc", mnc);
                    break;
                }
            }
        } catch (Exception e) {
            // not available
        }
        return cell;
    }
}
