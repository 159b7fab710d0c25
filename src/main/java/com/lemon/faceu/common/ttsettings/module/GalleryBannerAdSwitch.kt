/*
 * Reads gallery_banner_ad_enable from op_code_config, the same key AlbumBannerAdSwitch uses. It
 * defaults to 1.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

@Keep
@SettingsEntity(key = "op_code_config")
class GalleryBannerAdSwitch {
    var gallery_banner_ad_enable = 1
}
