/*
 * Effect engine settings: open defaults to 1 and face_makeup_v2 defaults to 0.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

@SettingsEntity(key = "beauty_me_effect_engine")
@Keep
class EffectEngineEntity {
    var open: Int = 1
    var face_makeup_v2: Int = 0
}
