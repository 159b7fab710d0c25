/*
 * Defines a serializable audio-effect material that counts as valid only with a non-blank id, the
 * fixed "audio_effect" type and a non-blank name. checkValid hands off to the companion's isValid,
 * and copyWithId builds a copy under a new id and then carries the extras Bundle across.
 */
package com.ixdenor.draft.data.template.material

import android.os.Bundle
import kotlinx.serialization.Serializable

/**
 * 音频特效
 * 
 * 音频特效素材
 */
@Serializable
public data class MaterialAudioEffect(
    override val id: String = "",
    
    /**
     * 素材类型
     * 固定为 "audio_effect"
     */
    val type: String = AUDIO_EFFECT_TYPE,

    var name: String = ""
) : Material() {

    override fun checkValid(): Boolean {
        return isValid(this)
    }
    
    /**
     * The data-class copy covers only the constructor properties, so a clone of this object's
     * extras is merged into the copy's extras afterwards.
     */
    override fun copyWithId(newId: String): Material {
        return copy(id = newId).also {
            // 复制 Bundle 数据
            it.getExtras().putAll(getExtras().clone() as Bundle)
        }
    }
    
    public companion object {
        /**
         * 音频特效类型标识符
         */
        public const val AUDIO_EFFECT_TYPE: String = "audio_effect"
        
        /**
         * 验证MaterialAudioEffect对象是否有效
         * 
         * @param materialAudioEffect 要验证的材料对象
         * @return 如果有效返回true，否则返回false
         */
        public fun isValid(materialAudioEffect: MaterialAudioEffect): Boolean {
            // All three checks must hold; for example, id "a1" with type "audio_effect" and name "
            // " fails because the name is blank.
            return materialAudioEffect.id.isNotBlank() &&
                   materialAudioEffect.type == AUDIO_EFFECT_TYPE &&
                   materialAudioEffect.name.isNotBlank()
        }
    }
}
