/*
 * Holds one URL from the beauty_graffiti key, which is empty by default.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

@SettingsEntity(key = "beauty_graffiti")
@Keep
class GraffitiEntity {
    var url: String = ""
}
