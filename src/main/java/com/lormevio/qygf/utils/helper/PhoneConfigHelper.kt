/*
 * Stores phone settings in PreferenceStore under keys prefixed with the current SDK user token, so
 * each user keeps separate values. getPhoneConfig parses the JSON stored under
 * "params_phone_config_sdk" and caches the object together with the key it came from. updateConfig
 * mutates that cached object and writes it back, so the cache and the stored JSON stay in step.
 */
package com.lormevio.qygf.utils.helper

import com.google.gson.reflect.TypeToken
import com.lormevio.qygf.api.QcpOemSdkParamsHelper
import com.lormevio.qygf.bean.PhoneConfigInfo
import app.ui.GsonHelper
import app.ui.PreferenceStore

object PhoneConfigHelper {
    /**
     * Full key the cached config was loaded for; a token change makes it differ and forces a
     * reload.
     */
    private var cachedKey: String? = null
    private var cachedConfig: PhoneConfigInfo? = null

    fun getSpKey(type: String): String {
        // The token and type are joined with no separator.
        return "${QcpOemSdkParamsHelper.getSdkUserToken()}$type"
    }

    fun getStoredValue(type: String): String =
        PreferenceStore.getInstance().getStringValue(getSpKey(type))

    fun saveStoredValue(type: String,value:String) {
        PreferenceStore.getInstance().setStringValue(getSpKey(type),value)
    }

    fun getPhoneConfig():PhoneConfigInfo{
        val spKey =getSpKey("params_phone_config_sdk")
        // Reloads when nothing is cached yet or the user token has changed since the last load.
        if(cachedConfig==null || cachedKey!=spKey){
            cachedKey = spKey
            cachedConfig = getStoredValue("params_phone_config_sdk").let {
                if(it.isNotEmpty()) {
                    GsonHelper.gson.fromJson<PhoneConfigInfo>(it, object : TypeToken<PhoneConfigInfo>() {}.type)
                }else {
                    // With no stored JSON, a default PhoneConfigInfo is created and saved at once,
                    // so later reads find it.
                    PhoneConfigInfo().apply {
                        saveConfigJson(GsonHelper.gson.toJson(this))
                    }
                }
            }
        }
        return cachedConfig!!
    }

    fun getResolution():String{
        return getStoredValue("params_phone_config_resolution").let {
            // An empty stored value falls back to "2".
            if(it.isEmpty()) "2" else it
        }
    }

    /** 播放页独立分辨率 */
    fun getPlayGameResolution():String{
        return getStoredValue("params_phone_play_game_config_resolution").let {
            if(it.isEmpty()) "2" else it
        }
    }


    fun updateConfig( function: PhoneConfigInfo.() -> Unit){
        // Goes through getPhoneConfig so the lambda mutates the config for the current token,
        // loaded or defaulted as needed.
        val phoneConfig:PhoneConfigInfo = getPhoneConfig()
        phoneConfig.function()
        cachedKey = getSpKey("params_phone_config_sdk")
        cachedConfig = phoneConfig
        // Write-through: the change lives in the cache and is persisted in the same call.
        saveConfigJson(GsonHelper.gson.toJson(phoneConfig))
    }

    private fun saveConfigJson(json:String){
        saveStoredValue("params_phone_config_sdk",json)
    }
}
