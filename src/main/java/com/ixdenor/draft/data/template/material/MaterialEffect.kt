package com.ixdenor.draft.data.template.material

import android.os.Bundle
import com.ixdenor.infrastructure.serialization.StringSerializer
import java.io.File
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 效果素材
 *
 * 素材类型：[type]
 * 素材id：[effectId]
 * 素材名称：[name]
 * 素材路径：[path]
 * 素材默认值：[value]
 * 素材分类名称：[categoryName]
 * 素材分类Id：[categoryId]
 * 资源Id：[resourceId]
 *
 */
@Serializable
data class MaterialEffect(
    override val id: String = "",
    // type为“filter”， 或其他子类型
    val type: String = "",
    @SerialName("effect_id")
    var effectId: String = "",
    var name: String = "",
    var path: String = "",
    var value: Float = 0f,
    @SerialName("category_name")
    var categoryName: String? = "",
    @SerialName("category_id")
    val categoryId: String? = null,
    @SerialName("resource_id")
    @Serializable(with = StringSerializer::class)
    var resourceId: String = ""
) : Material() {

    /**
     * copy() carries only constructor properties, so extras held by Material are moved over by
     * hand; id is the only field changed.
     */
    override fun copyWithId(newId: String): Material =
        copy(id = newId).apply {
            // the copy gets its own bundle filled with a clone of this one's entries
            getExtras().putAll(this@MaterialEffect.getExtras().clone() as Bundle)
        }

    companion object {

        /** effect类型：滤镜/调色 */
        const val TYPE_FILTER = "filter"

        /** 美颜类 */
        const val BEAUTY = "beauty"

        /** 视频效果 */
        const val VIDEO_EFFECT = "video_effect"

        /** 美型相关 */
        const val RESHAPE = "reshape"

        /** 锐化 */
        const val SHARPEN = "sharpen"

        /** 亮度 */
        const val BRIGHTNESS = "brightness"

        /** 对比度 */
        const val CONTRAST = "contrast"

        /** 饱和度 */
        const val SATURATION = "saturation"

        /** 高光 */
        const val HIGHLIGHT = "highlight"

        /** 阴影 */
        const val SHADOW = "shadow"

        /** 色温 */
        const val TEMPERATURE = "temperature"

        /** 色调 */
        const val TONE = "tone"

        /** 褪色 */
        const val FADE = "fade"

        /** 文字花字 */
        const val TEXT_EFFECT = "text_effect"

        /** 文字形状 */
        const val TEXT_SHAPE = "text_shape"

        /** 视频动画 */
        const val VIDEO_ANIMATION = "video_animation"

        /** 混合模式 */
        const val MIX_MODE = "mix_mode"

        /**
         * Valid only when type is one of the listed constants and path names an existing file; the
         * default empty type always fails. The file check runs at call time, so the result can
         * change if the file is removed.
         */
        fun isValid(effectMaterialEffect: MaterialEffect): Boolean {
            val isValid : Boolean = when(effectMaterialEffect.type){
                TYPE_FILTER,BEAUTY,RESHAPE,VIDEO_EFFECT,BRIGHTNESS,CONTRAST,SATURATION,SHARPEN,HIGHLIGHT,
                SHADOW,TEMPERATURE,TONE,FADE,TEXT_EFFECT,TEXT_SHAPE,VIDEO_ANIMATION,MIX_MODE -> {
                    effectMaterialEffect.path.isFilePathValid()}
                else -> false
            }
            return isValid
        }

        /**
         * Blank paths are rejected before any file system lookup.
         */
        private fun String.isFilePathValid(): Boolean {
            return if (isBlank()) false else File(this).exists()
        }

        /**
         * True for exactly the types isValid accepts, without the path check.
         */
        private fun String.isKnownType() : Boolean {
            return when(this){
                TYPE_FILTER,BEAUTY,RESHAPE,VIDEO_EFFECT,BRIGHTNESS,CONTRAST,SATURATION,SHARPEN,HIGHLIGHT,
                SHADOW,TEMPERATURE,TONE,FADE,TEXT_EFFECT,TEXT_SHAPE,VIDEO_ANIMATION,MIX_MODE -> true
                else -> false
            }
        }
    }

    /**
     * Touches the file system on each call.
     */
    override fun checkValid(): Boolean = isValid(this)
}
