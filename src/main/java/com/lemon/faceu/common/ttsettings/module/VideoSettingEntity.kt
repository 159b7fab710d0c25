/*
 * Holds one video optimisation flag for saving, which stays false unless the setting enables it.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

@Keep
@SettingsEntity(key = "video_save_config")
class VideoSettingEntity {
    var is_open_video_optimize: Boolean = false
}
