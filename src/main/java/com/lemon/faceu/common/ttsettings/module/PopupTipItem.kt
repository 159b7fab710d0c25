/*
 * Carries one popup tip's settings and sorts tips by ascending times; for example, times 3 against
 * 5 compares as 3 - 5 = -2, so the first tip sorts earlier.
 */
package com.lemon.faceu.common.ttsettings.module

class PopupTipItem(var open: Int,
                   var imageUrl: String,
                   var times: Int,
                   var tipsType: Int,
                   var buttonText: String,
                   var deeplink: String,
                   var level: Int,
                   var reportName: String) : Comparable<PopupTipItem> {
    override fun compareTo(other: PopupTipItem): Int {
        return compareByTimes(other)
    }

    fun compareByTimes(other: PopupTipItem): Int {
        return times - other.times
    }
}
