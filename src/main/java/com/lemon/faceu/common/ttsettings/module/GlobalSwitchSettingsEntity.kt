/*
 * Global on/off switches from global_switch_settings. Three getters return selected flags, and the
 * rest are read as plain properties.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

@SettingsEntity(key = "global_switch_settings")
@Keep
class GlobalSwitchSettingsEntity {
    var splash_support_video_engine = false
    var open_sync_capture = false
    var use_face_detect = false
    var effect_rt_open = true
    var hq_capture_default_open = false

    var hq_experiment_switch = false

    /**
     * Returns splash_support_video_engine, so the getter name differs from the field name.
     */
    fun isSupportVideoEngine(): Boolean {
        return splash_support_video_engine
    }

    fun isEffectRtOpen(): Boolean {
        return effect_rt_open
    }

    fun isHqCaptureDefaultOpen(): Boolean {
        return hq_capture_default_open
    }
}
