/*
 * Describes an audio effect with fade-in and fade-out durations; it has no file, so it extends
 * Material directly.
 */
package com.ixdenor.drafeupgrade.material

import com.google.gson.annotations.SerializedName

/**
 * 音频效果素材描述
 */
data class MaterialAudioEffect(
    @SerializedName("mid") val materialId: String,
    @SerializedName("effect_name") var effectName: String? = "",
    @SerializedName("fade_in_duration") var fadeInDuration: Int = 0,
    @SerializedName("fade_out_duration") var fadeOutDuration: Int = 0): Material() {

    override fun withNewId(newId: String): Material {
        return copyWithNewId(newId)
    }

    /**
     * 使用新ID重新包装一个MaterialAudioEffect
     */
    fun copyWithNewId(newId: String): MaterialAudioEffect {
        // extendInfo is inherited and not a constructor property, so copy() leaves it null.
        return copy(materialId = newId)
    }

    override fun getId2(): String {
        return materialId
    }
}
