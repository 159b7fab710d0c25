/*
 * Camera settings under its key; hq_flash_electric_mode defaults to false.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

@SettingsEntity(key = "android_beauty_me_camera_settings")
@Keep
class CameraSettingsEntity {
    var hq_flash_electric_mode = false
}
