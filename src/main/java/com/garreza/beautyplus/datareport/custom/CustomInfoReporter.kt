/*
 * Sends a custom_info event through ReportManager, carrying a numeric code and its ErrorCodes
 * message.
 */
package com.garreza.beautyplus.datareport.custom

import com.garreza.beautyplus.datareport.transport.ReportManager

object CustomInfoReporter {
    /**
     * 上报一些自定义的信息，区分不同的code
     */
    fun reportCode(code: Int){
        ReportManager.report("custom_info", mutableMapOf<String, String>().apply {
            put("code", code.toString())
            // A code missing from ErrorCodes.messages, such as 99, is still reported, with empty
            // content.
            put("content", ErrorCodes.messages[code] ?: "")
        })
    }
}
