/*
 * Settings entity under key CodecSetting; Gson maps the JSON keys hwEncoder and hwDecoder onto two
 * booleans whose constructor defaults are false.
 */
package com.ss.android.ugc.lv.setting

import com.bytedance.ies.ugc.SettingsEntity
import com.google.gson.annotations.SerializedName

@SettingsEntity(key = "CodecSetting")
data class CodecSetting(

    /**
     * 是否开启硬编码
     */
    @SerializedName(value = "hwEncoder") val hwEncoder: Boolean = false,
    /**
     * 是否开启硬解码
     */
    @SerializedName(value = "hwDecoder") val hwDecoder: Boolean = false
)
