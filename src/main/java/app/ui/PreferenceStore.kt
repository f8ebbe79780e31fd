package app.ui

import android.content.Context
import android.content.SharedPreferences
import com.lormevio.qygf.basic.BasicApp

/**
 * The SDK's key-value store, one SharedPreferences file opened through BasicApp's context.
 */
class PreferenceStore private constructor(val prefs: SharedPreferences) {

    companion object {
        private const val PREFS_NAME = "qcp_oem_sdk_prefs"

        @Volatile
        private var sInstance: PreferenceStore? = null

        @JvmStatic
        fun getInstance(): PreferenceStore {
            return sInstance ?: synchronized(this) {
                sInstance ?: PreferenceStore(
                    BasicApp.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                ).also { sInstance = it }
            }
        }
    }

    /** Null when the key is missing. */
    fun getString(key: String): String? = prefs.getString(key, null)

    /** Empty when the key is missing. */
    fun getStringValue(key: String): String = prefs.getString(key, null) ?: ""

    fun setStringValue(key: String, value: String?) = putString(key, value)

    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}
