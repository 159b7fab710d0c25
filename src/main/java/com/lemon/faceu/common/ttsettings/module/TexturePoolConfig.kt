/*
 * Texture pool limits read through Gson, defaulting to a maximum of 100 and a clean count of 70.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TexturePoolConfig(
    @SerializedName("max_count")
    val maxCount: Int = 100,
    @SerializedName("clean_count")
    val cleanCount: Int = 70
)
