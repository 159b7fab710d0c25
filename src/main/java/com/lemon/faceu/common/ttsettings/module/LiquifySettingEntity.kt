/*
 * Holds one liquify enable flag, false until settings turn it on.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

@Keep
@SettingsEntity(key = "beauty_me_op_liquify")
class LiquifySettingEntity {
    var enable: Boolean = false
}
