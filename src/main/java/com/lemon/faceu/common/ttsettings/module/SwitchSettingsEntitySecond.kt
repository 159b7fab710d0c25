package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

/** Whether the album is offered from the capture screen; both switches must be on. */
@SettingsEntity(key = "album_switch_settings_second")
@Keep
class SwitchSettingsEntitySecond {
    var isEnable_ablum: Boolean = true
    var isEnable_capture: Boolean = true
}
