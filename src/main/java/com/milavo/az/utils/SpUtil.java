/*
 * Singleton wrapper over one private SharedPreferences file, giving typed getters and setters with
 * fixed defaults. Most writes use apply(), which updates memory at once and saves to disk later.
 * setBean and saveObjP use commit() instead, which writes to disk before returning. Batch setters
 * put every accepted entry into one editor, so the batch is saved in a single apply.
 */
package com.milavo.az.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.milavo.az.app.MilaVoApp;

import java.util.Map;
import java.util.Set;

public class SpUtil {

    private static volatile SpUtil sInstance;
    private SharedPreferences mSharedPreferences;

    private SpUtil() {
        // The first getInstance call opens the file through MilaVoApp.getApp(), so that call must
        // come after getApp() returns a usable context.
        mSharedPreferences = MilaVoApp.getApp().getSharedPreferences("sj_box_sharedPreferences", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    public void setStringValue(String key, String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getStringValue(String key) {
        // A missing key reads as "", not null, so callers cannot tell an absent key from a stored
        // empty string.
        return mSharedPreferences.getString(key, "");
    }

    /**
     * A null or empty map changes nothing. Entries with an empty key or an empty value are
     * skipped, so this method cannot store "". For example, {"a":"1","b":""} writes only "a".
     */
    public void setMultiStringValue(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            editor.putString(key, value);
        }
        editor.apply();
    }

    /**
     * A null or zero-length key list returns null. Otherwise the result matches the keys by
     * position, and an empty key or missing entry gives "". For example, ("a", "") returns [a's
     * value or "", ""].
     */
    public String[] getMultiStringValue(String... arrKey) {
        if (arrKey == null || arrKey.length == 0) {
            return null;
        }
        String[] result = new String[arrKey.length];
        for (int i = 0; i < arrKey.length; i++) {
            String value = "";
            if (!TextUtils.isEmpty(arrKey[i])) {
                value = mSharedPreferences.getString(arrKey[i], "");
            }
            result[i] = value;
        }
        return result;
    }

    public void setBooleanValue(String key, boolean value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBooleanValue(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }


    public boolean getBooleanValue(String key, boolean defValue) {
        return mSharedPreferences.getBoolean(key, defValue);
    }

    /**
     * Entries with an empty key are skipped. Values must be non-null, because putBoolean unboxes
     * them.
     */
    public void setMultiBooleanValue(Map<String, Boolean> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        Set<Map.Entry<String, Boolean>> entries = map.entrySet();
        for (Map.Entry<String, Boolean> entry : entries) {
            String key = entry.getKey();
            Boolean value = entry.getValue();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            editor.putBoolean(key, value);
        }
        editor.apply();
    }

    /**
     * Works like getMultiStringValue, but missing or empty keys give false.
     */
    public boolean[] getMultiBooleanValue(String[] arrKey) {
        if (arrKey == null || arrKey.length == 0) {
            return null;
        }
        boolean[] result = new boolean[arrKey.length];
        for (int i = 0; i < arrKey.length; i++) {
            boolean value = false;
            if (!TextUtils.isEmpty(arrKey[i])) {
                value = mSharedPreferences.getBoolean(arrKey[i], false);
            }
            result[i] = value;
        }
        return result;
    }

    /**
     * Every removal goes into one editor, so all the keys disappear in the same apply.
     */
    public void removeValue(String... keyArr) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (String key : keyArr) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Serializes the object to JSON with a new Gson each call.
     */
    public void setBean(String key, Object object) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        Gson gson = new Gson();
        editor.putString(key, gson.toJson(object));
        // commit() writes synchronously on the calling thread, unlike the apply() used by the
        // plain setters.
        editor.commit();
    }

    public String getBean(String key) {
        // Returns the raw JSON string, or null when absent; the caller has to parse it.
        return mSharedPreferences.getString(key, null);
    }

    public void setIntValue(String key, int value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A missing key gives 0.
     */
    public int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public int getIntValue(String key, int defValue) {
        return mSharedPreferences.getInt(key, defValue);
    }

    public void setLongValue(String key, long value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLongValue(String key) {
        // A missing key gives 0L.
        return mSharedPreferences.getLong(key, 0L);
    }

    /**
     * A null object stores "". Otherwise the object is flattened into a Parcel, marshalled to
     * bytes, and saved as Base64 text. Base64.DEFAULT adds line breaks to the encoded text.
     */
    public void saveObjP(String key, Parcelable obj) {
        if (obj == null) {
            mSharedPreferences.edit().putString(key, "").commit();
            return;
        }
        Parcel p = Parcel.obtain();
        // Writing starts at position 0, so the marshalled bytes hold only this object's data.
        p.setDataPosition(0);
        obj.writeToParcel(p, 0);
        byte[] bs = p.marshall();
        String encode = Base64.encodeToString(bs, Base64.DEFAULT);
        mSharedPreferences.edit().putString(key, encode).commit();
        // The Parcel goes back to the pool only after its bytes have been encoded.
        p.recycle();
    }
}
