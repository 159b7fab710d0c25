/*
 * Settings model read from the beauty_video_cut_config entry by CutSameManager; each field stays
 * null when absent.
 */
package com.garreza.beautyplus.decorate.cutsame

import androidx.annotation.Keep

import com.lemon.faceu.common.ttsettings.module.SettingsEntity

@SettingsEntity(key = "beauty_video_cut_config")
@Keep
class CutSameConfig {
    var guide: CutSameGuide? = null
    var feed_list: List<CutSameCategory>? = null
    var looks_list: List<CutSameLook>? = null
}
