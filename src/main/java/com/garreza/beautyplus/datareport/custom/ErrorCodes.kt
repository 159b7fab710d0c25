/*
 * Numeric codes for custom_info reports, each paired with the message that CustomInfoReporter
 * sends as content.
 */
package com.garreza.beautyplus.datareport.custom

object ErrorCodes {
    const val duplicatePayCode = 1
    const val bitmapNullCode = 2

    val messages: Map<Int, String> = mapOf(
        duplicatePayCode to "重复支付",
        bitmapNullCode to "拍后bitmap为null"
    )
}
