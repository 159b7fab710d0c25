/*
 * Settings under beauty_video_cut_same_config. The JSON key feature_enable fills featureEnable,
 * which defaults to false.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@SettingsEntity(key = "beauty_video_cut_same_config")
@Keep
class CutSameConfigEntity {
    @JSONField(name = "feature_enable")
    var featureEnable: Boolean = false

}
