/*
 * Reads album_banner_ad_enable from the op_code_config key, which defaults to 0.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

@Keep
@SettingsEntity(key = "op_code_config")
class AlbumBannerAdSwitch {
    var album_banner_ad_enable = 0
}
