/*
 * Title, subtitle, button text, deeplink and picture URL read from settings key
 * subscribe_fail_config. Each field is non-null and defaults to an empty string.
 */
package com.garreza.beautyplus.subscribe.config.product

import androidx.annotation.Keep

import com.lemon.faceu.common.ttsettings.module.SettingsEntity

@SettingsEntity(key = "subscribe_fail_config")
@Keep
class SubscribeFailConfig {
    var title: String = ""
    var sub_title: String = ""
    var button_text: String = ""
    var deeplink: String = ""
    var picture_url: String = ""
}
