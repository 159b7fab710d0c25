/*
 * Settings entity under key CameraV2Setting; Gson fills cameraV2Enable from JSON key hw, and the
 * constructor default is false.
 */
package com.ss.android.ugc.lv.setting

import com.bytedance.ies.ugc.SettingsEntity
import com.google.gson.annotations.SerializedName

@SettingsEntity(key = "CameraV2Setting")
data class CameraV2Setting(@SerializedName(value = "hw") val cameraV2Enable: Boolean = false)
