package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

/** Whether the album entry is offered; on unless settings turn it off. */
@SettingsEntity(key = "album_switch_settings")
@Keep
class SwitchSettingsEntity {
    var isEnable_ablum: Boolean = true
}
