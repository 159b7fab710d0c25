/*
 * Ad settings under beauty_me_ad_config: a display limit of 4 and an enable flag that defaults to
 * off.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

@SettingsEntity(key = "beauty_me_ad_config")
@Keep
class AdCountSetting {
    var show_ad_limit = 4
    var bu_ad_enable = false
}
