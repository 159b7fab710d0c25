/*
 * Sends plain-portrait analytics events through ReportManager on the TOUTIAO channel, each with
 * either a small map of string extras or none.
 */
package com.garreza.beautyplus.decorate.hdface

import com.garreza.beautyplus.datareport.transport.ReportChannel
import com.garreza.beautyplus.datareport.transport.ReportManager

object PlainPortraitReporter {
    const val STATUS_SUCCESS = "success"
    const val STATUS_FAILED = "failed"
    const val STATUS_CANCEL = "cancel"

    private fun reportEvent(event: String, extra: Map<String, String>) {
        ReportManager.report(event, extra, ReportChannel.TOUTIAO)
    }

    fun reportClickIcon(isOpen: Boolean) {
        val extra = HashMap<String, String>()
        // Maps the toggle state to on or off under the click key.
        extra["click"] = if (isOpen) "on" else "off"
        reportEvent("click_plain_portrait_icon", extra)
    }

    fun reportSaveRate(rate: Int) {
        val extra = HashMap<String, String>()
        extra["plain_portrait_rate"] = rate.toString()
        reportEvent("click_plain_portrait_save_icon", extra)
    }

    /**
     * 上报请求状态
     * success 成功  failed 失败    cancel 取消请求
     */
    fun reportStatus(status: String) {
        // The string is sent unchecked, so any value other than the STATUS_ constants is reported
        // exactly as given.
        val extra = HashMap<String, String>()
        extra["status"] = status
        reportEvent("plain_portrait_status", extra)
    }

    fun reportIconShown() {
        // The icon and tips events are sent without an extra map.
        ReportManager.report("show_plain_portrait_icon",
            ReportChannel.TOUTIAO)
    }

    fun reportTipsShown() {
        ReportManager.report("show_plain_portrait_tips",
            ReportChannel.TOUTIAO)
    }
}
