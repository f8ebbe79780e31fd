/*
 * Holds a cloud phone server token response whose serviceToken field may arrive either as a JSON
 * string or as a nested JSON object. The getters read that one field in different ways: the Sq
 * getter accepts both forms, the Ys and Hw getters accept only an object, and the string getter
 * accepts only a primitive.
 */
package com.lormevio.qygf.bean.res

import com.lormevio.qygf.bean.ServiceTokenSq
import com.lormevio.qygf.net.SerializationConverter
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * Every property has a default, so keys missing from the response decode to an empty string, zero
 * or null.
 */
@Serializable
data class PhoneServerToken(
    val expireTime: String = "",
    val uToken: String = "",
    val expireTimeInt: Int = 0,
    val gradeName: String = "",
    val instanceCode: String = "",
    val instanceControlTime: String = "",
    val serviceToken: JsonElement? = null,
    val supplierId: String = "",
    val userInstanceName: String = "",
    val pkgName: String = "",
    val cToken: String = "",
    val cloudPhoneToken : String = "",
) {
    //字符串时解析其内容 否则解析整个json
    fun getServiceTokenSqObj() : ServiceTokenSq?{
        val json = serviceToken
        return if(json is JsonPrimitive){
            // The string's content is itself JSON text and is parsed a second time, so a string
            // that is not valid JSON makes decoding throw.
            SerializationConverter.jsonDecoder.decodeFromString(ServiceTokenSq.serializer(), json.content)
        }else if(json == null){
            return null
        }else{
            // An object is turned back into JSON text with toString and then decoded into
            // ServiceTokenSq.
            SerializationConverter.jsonDecoder.decodeFromString(ServiceTokenSq.serializer(), json.toString())
        }
    }

    //是一个实体
    fun getServiceTokenYsObj() : ServiceToken?{
        val json = serviceToken
        return if(json is JsonPrimitive){
            null
        }else if(json == null){
            return null
        }else{
            // Uses the default Json configuration rather than SerializationConverter.jsonDecoder,
            // which the Sq getter uses.
            Json.decodeFromString(ServiceToken.serializer(), json.toString())
        }
    }

    //是一个字符串
    fun getServiceTokenStr() :String{
        val json = serviceToken
        return if(json is JsonPrimitive){
            // Returns the raw string. An object token yields an empty string rather than null.
            json.content
        }else{
            ""
        }
    }

    //是一个实体
    fun getServiceTokenHwObj() : ServiceTokenHw?{
        val json = serviceToken
        return if(json is JsonPrimitive){
            null
        }else if(json == null){
            return null
        }else{
            Json.decodeFromString(ServiceTokenHw.serializer(), json.toString())
        }
    }
}
