/*
 * Holds a style icon's URL, deeplink and begin and end times, and two instances are equal only
 * when all four fields match.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

@Keep
@SettingsEntity(key = "style_icon_config")
class StyleIconSettingsEntity {
    var icon_url: String = ""
    var deeplink: String = ""
    /**
     * Both times default to 0 when the setting leaves them out.
     */
    var beginTime: Long = 0
    var endTime: Long = 0
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is StyleIconSettingsEntity) {
            return false
        }

        return other.icon_url == icon_url &&
                other.deeplink == deeplink &&
                other.beginTime == beginTime &&
                other.endTime == endTime
    }

}
