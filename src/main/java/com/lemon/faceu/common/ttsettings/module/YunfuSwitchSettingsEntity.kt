/*
 * Holds the open value, 0 by default, which isFeatureYunFuOpen checks in a when over 1, 2 and all
 * other values.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

@Keep
@SettingsEntity(key = "beauty_me_effect_yunfu")
class YunfuSwitchSettingsEntity {
    var open: Int = 0

    fun isFeatureYunFuOpen(): Boolean {
        return when (open) {
            1 -> false
            2 -> false
            else -> {
                false
            }
        }
    }
}
