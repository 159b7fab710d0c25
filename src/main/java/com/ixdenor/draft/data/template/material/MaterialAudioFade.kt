/*
 * Defines a serializable audio-fade material holding fade-in and fade-out durations, both 0 by
 * default. checkValid hands off to isValid, and copyWithId copies under a new id and then merges a
 * clone of the extras Bundle, as other materials do.
 */
package com.ixdenor.draft.data.template.material

import android.os.Bundle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 音频淡入淡出
 * 
 * 音频淡入淡出效果素材
 */
@Serializable
public data class MaterialAudioFade(
    override val id: String = "",
    
    /**
     * 素材类型
     * 固定为 "audio_fade"
     */
    val type: String = AUDIO_FADE_TYPE,
    
    /**
     * 淡入时长
     */
    @SerialName("fade_in_duration")
    var fadeInDuration: Long = 0L,
    
    /**
     * 淡出时长
     */
    @SerialName("fade_out_duration")
    var fadeOutDuration: Long = 0L
) : Material() {

    override fun checkValid(): Boolean {
        return isValid(this)
    }
    
    /**
     * Copy covers only constructor properties, so the extras are merged in explicitly.
     */
    override fun copyWithId(newId: String): Material {
        return copy(id = newId).also {
            // 复制 Bundle 数据
            it.getExtras().putAll(getExtras().clone() as Bundle)
        }
    }
    
    public companion object {
        /**
         * 音频淡入淡出类型标识符
         */
        public const val AUDIO_FADE_TYPE: String = "audio_fade"
        
        /**
         * 验证MaterialAudioFade对象是否有效
         * 
         * @param materialAudioFade 要验证的材料对象
         * @return 如果有效返回true，否则返回false
         */
        public fun isValid(materialAudioFade: MaterialAudioFade): Boolean {
            // Durations are not checked here, so a fade with both durations 0 still passes if the
            // id is non-blank and the type is "audio_fade".
            return materialAudioFade.id.isNotBlank() &&
                   materialAudioFade.type == AUDIO_FADE_TYPE
        }

        /**
         * 按类型检查淡入淡出时长是否为正值
         * @param fadeType 检查类型：0、1、2、4，其他值返回false
         * @param fadeInDuration 淡入时长
         * @param fadeOutDuration 淡出时长
         * @return 如果时长满足该类型的要求返回true，否则返回false
         */
        private fun isValidDuration(fadeType: Int, fadeInDuration: Long?, fadeOutDuration: Long?): Boolean {
            // Type 0 passes even with null durations, while 3 or any unlisted value falls to else;
            // for example, type 4 with fade-in 500 and fade-out 0 returns false because both must
            // be positive.
            return when(fadeType) {
                0 -> true
                1 -> {
                    fadeInDuration != null && fadeInDuration > 0
                }
                2 -> {
                    fadeOutDuration != null && fadeOutDuration > 0
                }
                4 -> {
                    fadeInDuration != null && fadeInDuration > 0 &&
                            fadeOutDuration != null && fadeOutDuration > 0
                }
                else -> false
            }
        }
    }
}
