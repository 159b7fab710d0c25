package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

/** A deep link to open once on a new user's first start. */
@SettingsEntity(key = "start_deeplink_config")
@Keep
class StartDeepLinkEntity {
    var start_deeplink: String? = null
}
