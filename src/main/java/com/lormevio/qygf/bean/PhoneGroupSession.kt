/*
 * Builds a checked group of owned phone instances, with one master and at least one controlled
 * device, and answers code and token lookups against that fixed list. The private constructor is
 * only called from resolve, which first checks the codes, ownership, availability, supplier
 * grouping and tokens. Afterwards the phone list stays fixed, and masterCode changes only through
 * changeMaster, to a code already in the group.
 */
package com.lormevio.qygf.bean

import com.lormevio.qygf.bean.res.PhoneInstance

class PhoneGroupSession private constructor(
    val phones: List<PhoneInstance>,
    masterCode: String,
    var syncing: Boolean = true
) {
    var masterCode: String = masterCode
        private set

    /**
     * A code outside the group throws IllegalArgumentException and leaves masterCode unchanged.
     */
    fun changeMaster(code: String) {
        require(phone(code) != null) {
            "新主控不在本次群控设备内"
        }
        masterCode = code
    }

    fun getAllCodes(): List<String> = phones.map { it.instanceCode }

    /**
     * With phones A, B, C and master B, this yields [A, C].
     */
    fun getControlledCodes(): List<String> = getAllCodes().filterNot { it == masterCode }

    fun phone(code: String): PhoneInstance? {
        return phones.find { it.instanceCode == code }
    }

    fun token(code: String): String {
        // Returns an empty string when the code is not in the group.
        return phone(code)?.serverToken.orEmpty()
    }

    companion object {
        fun resolve(
            masterCode: String,
            controlledCodes: List<String>,
            owned: List<PhoneInstance>
        ): PhoneGroupSession {
            require(
                controlledCodes.isNotEmpty() && !controlledCodes.contains(masterCode) &&
                    controlledCodes.distinct().size == controlledCodes.size
            ) {
                "群控主从设备码无效"
            }
            val byCode = owned.associateBy { it.instanceCode }
            // The master is placed first, so selected.first() below is the master and phones keeps
            // this order.
            val selected = (listOf(masterCode) + controlledCodes).map {
                byCode[it] ?: throw IllegalArgumentException("群控设备不在当前账号的设备列表中")
            }
            require(selected.all { !it.isDisable }) { "群控设备当前不可用" }
            val first = selected.first()
            selected.forEach {
                require(
                    PhoneInstance.isGy(first.supplierId) && PhoneInstance.isGy(it.supplierId) ||
                        PhoneInstance.isBdOrRf(first.supplierId) && PhoneInstance.isBdOrRf(it.supplierId)
                ) {
                    "群控设备必须属于同一型号"
                }
            }
            if (PhoneInstance.isBdOrRf(first.supplierId)) {
                require(selected.all { it.serverToken.isNotBlank() }) { "群控设备连接凭据不完整" }
                require(selected.map { it.serverToken }.distinct().size == selected.size) {
                    "群控设备连接凭据重复"
                }
            }
            return PhoneGroupSession(selected, masterCode)
        }
    }
}
