package com.lormevio.qygf.bean.res

import kotlinx.serialization.Serializable

/**
 * A cloud phone of the user. supplierId tells which vendor runs it (see the companion).
 */
@Serializable
data class PhoneInstance(
    val id: String = "",
    val instanceCode: String = "",
    val supplierId: Int = 0,
    val gradeName: String = "",
    val serverToken: String = "",
    val isDisable: Boolean = false,
    val statusTxt: String = "",
    val userInstanceName: String = "",
    var isChecked: Boolean = false,
) {
    companion object {
        /** Baidu (armvm) phones. */
        const val SUPPLIER_BD = 1

        /** Phones served through the same Baidu (mci) SDK. */
        const val SUPPLIER_RF = 2

        /** Gy phones (smart SDK). */
        const val SUPPLIER_GY = 3

        fun isBdOrRf(supplierId: Int): Boolean = supplierId == SUPPLIER_BD || supplierId == SUPPLIER_RF

        fun isGy(supplierId: Int): Boolean = supplierId == SUPPLIER_GY
    }
}
