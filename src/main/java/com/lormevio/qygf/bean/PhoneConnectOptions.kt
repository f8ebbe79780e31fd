/*
 * Holds the options for connecting to a cloud phone: the group id, the list of controlled device
 * codes, and several on/off switches stored as 0 or 1. The companion parse builds the options from
 * a JSON string, checks it, and throws IllegalArgumentException on bad input. resolveDefaults
 * returns a copy of the object with missing switches filled in, and resolveGroupId turns the group
 * id string into an available numeric id. toJson writes the options back out as JSON.
 */
package com.lormevio.qygf.bean

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * 云机连接参数。
 *
 * [controlledCodes] 非空时为群控模式，列表为从控设备码。
 */
data class PhoneConnectOptions(
    val groupId: String? = null,
    val controlledCodes: List<String> = emptyList(),
    val soundStatus: Int? = null,
    val micStatus: Int? = null,
    val cameraStatus: Int? = null,
    val inputKeyboardStatus: Int? = null,
    val sensorStatus: Int = 0,
    val fullScreenStatus: Int? = null,
) {
    /** 未传的开关取旧配置（非 1 一律视为 0），未传的全屏状态补 0。 */
    fun resolveDefaults(legacyStatuses: () -> PhoneConfigInfo): PhoneConnectOptions {
        // Any legacy value other than 1, such as 2 or -1, becomes 0.
        fun normalized(value: Int): Int = if (value == 1) 1 else 0

        // legacyStatuses is called only when at least one of the four switches is missing. When
        // all four are set, the plain PhoneConfigInfo here is never read, because each ?: below
        // keeps the left side.
        val legacy = if (
            soundStatus != null &&
            micStatus != null &&
            cameraStatus != null &&
            inputKeyboardStatus != null
        ) {
            PhoneConfigInfo()
        } else {
            legacyStatuses()
        }

        // Values that were passed in are kept. sensorStatus is not filled because it can never be
        // null.
        return copy(
            soundStatus = soundStatus ?: normalized(legacy.soundStatus),
            micStatus = micStatus ?: normalized(legacy.micStatus),
            cameraStatus = cameraStatus ?: normalized(legacy.cameraStatus),
            inputKeyboardStatus = inputKeyboardStatus ?: normalized(legacy.inputKeyboardStatus),
            fullScreenStatus = fullScreenStatus ?: 0
        )
    }

    /**
     * 解析 groupId：
     * - groupId 为 "-1"：直接返回 -1；
     * - 其余从可用分组里挑出对应的 group_id；
     * - 未传或匹配不到：取默认分组（须为 -1 或在可用分组中），仍没有则返回 -1。
     */
    fun resolveGroupId(availableGroupIds: Set<Int>, defaultGroupId: () -> Int?): Int {
        fun exists(id: Int): Boolean = id == -1 || id in availableGroupIds

        // "-1" is returned without checking the available groups. Any other value is compared with
        // each id's toString, so "7" matches 7 but "07" does not. With available {3, 7}, "8" gives
        // null and the code falls back to the default.
        val specified = groupId?.let { raw ->
            if (raw == "-1") -1
            else availableGroupIds.firstOrNull { it.toString() == raw }
        }
        // The default is used only if it is -1 or an available id. A default of 9 with available
        // {3, 7} is dropped, so the result is -1.
        val resolved = specified ?: defaultGroupId()?.takeIf { exists(it) }
        return resolved ?: -1
    }

    /** 是否为群控模式：[controlledCodes] 非空即触发。 */
    val isGroupControl: Boolean
        get() = controlledCodes.isNotEmpty()

    /**
     * Null fields are left out, sensorStatus is always written, and controlledCodes is written
     * only when the list is not empty.
     */
    fun toJson(): String {
        val json = JsonObject()
        soundStatus?.let { json.addProperty("soundStatus", it) }
        micStatus?.let { json.addProperty("micStatus", it) }
        cameraStatus?.let { json.addProperty("cameraStatus", it) }
        inputKeyboardStatus?.let { json.addProperty("inputKeyboardStatus", it) }
        json.addProperty("sensorStatus", sensorStatus)
        fullScreenStatus?.let { json.addProperty("fullScreenStatus", it) }
        groupId?.let { json.addProperty("groupId", it) }
        if (controlledCodes.isNotEmpty()) {
            json.add("controlledCodes", JsonArray().also { arr ->
                controlledCodes.forEach { arr.add(it) }
            })
        }
        return json.toString()
    }

    companion object {
        /**
         * 校验/解析入参 JSON。
         *
         * 空或空白输入返回默认参数；JSON 解析失败、字段类型不对或从控设备码不合法时抛
         * IllegalArgumentException。
         *
         * @param instanceCode 主控设备码，不允许出现在 controlledCodes 中。
         */
        fun parse(
            json: String?,
            instanceCode: String
        ): PhoneConnectOptions {
            // null, "" and "   " all give the default options.
            if (json.isNullOrBlank()) return PhoneConnectOptions()

            // asJsonObject throws for a top-level array or primitive, so those cases are reported
            // with the same message.
            val root = try {
                JsonParser().parse(json).asJsonObject
            } catch (e: Exception) {
                throw IllegalArgumentException("连接参数必须是 JSON 对象", e)
            }

            // A string or number is accepted and turned into a trimmed string. Other types, and
            // values that are blank after trimming, are ignored rather than rejected.
            val groupId = root.get("groupId")
                ?.takeIf { it.isJsonPrimitive && (it.asJsonPrimitive.isString || it.asJsonPrimitive.isNumber) }
                ?.asString?.trim()?.takeIf { it.isNotEmpty() }

            val members = root.get("controlledCodes")
            val controlledCodes = if (members != null) {
                if (!members.isJsonArray) {
                    throw IllegalArgumentException("controlledCodes 必须是数组")
                }
                val codes = members.asJsonArray.map {
                    if (!it.isJsonPrimitive || !it.asJsonPrimitive.isString) {
                        throw IllegalArgumentException("从控设备码必须是字符串")
                    }
                    it.asString.trim()
                }
                // These checks run on the trimmed codes: at most 199 entries, none empty, no
                // duplicates, and the master code not included. For example, "a" and " a " count
                // as duplicates.
                if (codes.size > 199 ||
                    !codes.all { it.isNotEmpty() } ||
                    codes.distinct().size != codes.size ||
                    instanceCode in codes
                ) {
                    throw IllegalArgumentException("从控最多 199 台，设备码必须非空、不重复且不能包含主控")
                }
                codes
            } else {
                emptyList()
            }

            return PhoneConnectOptions(
                groupId = groupId,
                controlledCodes = controlledCodes,
                soundStatus = root.parseStatus("soundStatus"),
                micStatus = root.parseStatus("micStatus"),
                cameraStatus = root.parseStatus("cameraStatus"),
                inputKeyboardStatus = root.parseStatus("inputKeyboardStatus"),
                sensorStatus = root.parseStatus("sensorStatus") ?: 0,
                fullScreenStatus = root.parseStatus("fullScreenStatus")
            )
        }

        /**
         * A missing key gives null. A key that is present must hold a number, and that number must
         * be 0 or 1.
         */
        private fun JsonObject.parseStatus(key: String): Int? {
            val element = get(key) ?: return null
            if (!element.isJsonPrimitive || !element.asJsonPrimitive.isNumber) {
                throw IllegalArgumentException("$key 必须是 0 或 1")
            }
            // Working on the number's string form rejects values such as 0.5 because they are not
            // whole integers.
            return when (element.asString.toIntOrNull()) {
                0, 1 -> element.asString.toInt()
                else -> throw IllegalArgumentException("$key 必须是 0 或 1")
            }
        }
    }
}
