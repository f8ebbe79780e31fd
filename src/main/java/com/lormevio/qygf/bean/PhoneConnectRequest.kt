/*
 * Turns a JSON connection string into a supplier id, a trimmed instance code and parsed options,
 * reporting every rejected input as IllegalArgumentException.
 */
package com.lormevio.qygf.bean

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

data class PhoneConnectRequest(
    val instanceSupplierId: Int,
    val instanceCode: String,
    val options: PhoneConnectOptions
) {
    companion object {
        @JvmStatic
        fun parse(json: String?): PhoneConnectRequest {
            val root = try {
                require(!json.isNullOrBlank()) { "连接参数不能为空" }
                JsonParser().parse(json).asJsonObject
            } catch (error: IllegalArgumentException) {
                throw error
            } catch (error: Exception) {
                throw IllegalArgumentException("连接参数必须是 JSON 对象", error)
            }
            val instanceSupplierId = root.requiredInt("instanceSupplierId")
            require(instanceSupplierId > 0) { "instanceSupplierId 必须是正整数" }

            // A missing or non-string value becomes empty, so "  " trims to "" and fails the next
            // check.
            val instanceCode = root.get("instanceCode")
                ?.takeIf { element -> element.isJsonPrimitive && element.asJsonPrimitive.isString }
                ?.asString
                ?.trim()
                .orEmpty()
            require(instanceCode.isNotEmpty()) {
                "instanceCode 必须是非空字符串"
            }

            // Options are parsed from the raw JSON again and receive the already-trimmed code.
            return PhoneConnectRequest(instanceSupplierId, instanceCode, PhoneConnectOptions.parse(json, instanceCode))
        }

        private fun JsonObject.requiredInt(name: String): Int {
            return optionalInt(name) ?: throw IllegalArgumentException("$name 必须是整数")
        }

        // Missing field yields null; a present field must be an integer number.
        private fun JsonObject.optionalInt(name: String): Int? {
            val element: JsonElement = get(name) ?: return null
            require(element.isJsonPrimitive && element.asJsonPrimitive.isNumber) { "$name 必须是整数" }
            // A JSON number like 3.5 or one beyond Int range fails toIntOrNull and is rejected.
            return element.asString.toIntOrNull() ?: throw IllegalArgumentException("$name 必须是整数")
        }
    }
}
