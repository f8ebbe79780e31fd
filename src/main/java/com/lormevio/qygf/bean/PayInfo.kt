/*
 * Holds one payment record decoded with kotlinx.serialization from snake_case keys; any absent key
 * decodes to an empty string.
 */
package com.lormevio.qygf.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PayInfo(
    @SerialName("pay_time")
    val payTime: String = "",
    @SerialName("pay_type")
    val payType: String = "", //支付方式
    @SerialName("third_order_id")
    val thirdOrderId: String = "", //第三方订单号
)
