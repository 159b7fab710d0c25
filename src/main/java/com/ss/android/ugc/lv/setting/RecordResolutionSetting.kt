/*
 * Settings entity under record_resolution_config; Gson fills highResolution, default 0, and
 * LocalRecordConfig turns on 1080P only for value 2.
 */
package com.ss.android.ugc.lv.setting

import com.bytedance.ies.ugc.SettingsEntity
import com.google.gson.annotations.SerializedName

@SettingsEntity(key = "record_resolution_config")
data class RecordResolutionSetting(

    /**
     * 录制分辨率
     * 2: 1080P
     */
    @SerializedName(value = "highResolution") val highResolution: Int = 0
)
