/*
 * Holds the attributes of a text, subtitle or lyrics material in a draft template and maps them to
 * snake_case keys through kotlinx.serialization. Constructor properties carry content, font,
 * layout, spacing and shadow settings, while the colors are ARGB Int properties in the class body,
 * each with its own serializer. copyWithId duplicates a material under a new id, including body
 * state that the data-class copy does not carry. checkValid delegates to the companion's isValid,
 * which checks the id and the type string.
 */
package com.ixdenor.draft.data.template.material

import android.graphics.Color
import android.os.Bundle
import androidx.annotation.IntRange
import com.ixdenor.draft.annotation.NeedHandleDraftPathField
import com.ixdenor.infrastructure.serialization.TransparentIntSerializer
import com.ixdenor.infrastructure.serialization.WhiteIntSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MaterialText(
    override var id: String = "",

    var type: String = "",

    var content: String = "",

    @SerialName("layer_weight")
    var layerWeight: Int = 0,

    @SerialName("letter_spacing")
    var letterSpacing: Float = 0f,

    @SerialName("has_shadow")
    var hasShadow: Boolean = false,

    @SerialName("style_name")
    var styleName: String? = null,

    @SerialName("font_size")
    var textSize: Float = DEFAULT_TEXT_SIZE,

    @Deprecated(message = "do not used since v180, use fontId fontResourceId instead")
    @SerialName("font_name")
    var fontName: String = "",

    @SerialName("font_path")
    @NeedHandleDraftPathField
    var fontPath: String? = "",

    @Deprecated(message = "do not used since v180, use fontId fontResourceId instead")
    @Transient
    var fontUrl: String? = "",

    @SerialName("initial_scale")
    var initialScale: Float? = null,

    @SerialName("alignment")
    var textAlign: Int = ALIGN_CENTER,

    @SerialName("background_alpha")
    var backgroundAlpha: Float = 1f,

    @SerialName("border_width")
    var borderWidth: Float = DEFAULT_BORDER_WIDTH,

    @SerialName("text_alpha")
    var textAlpha: Float = 1.0f,

    // 保留原始资源使用的色值
    @SerialName("use_effect_default_color")
    var useEffectDefaultColor: Boolean = true,

    @SerialName("line_spacing")
    var lineSpacing: Float = 0.2f,

    // 字体唯一标识
    @SerialName("font_id")
    var fontId: String = "",

    @SerialName("font_resource_id")
    var fontResourceId: String = "",

    @SerialName("shape_clip_x")
    var shapeFlipX: Boolean = false,

    @SerialName("shape_clip_y")
    var shapeFlipY: Boolean = false,

    @SerialName("font_title")
    var fontTitle: String = "none",

    @SerialName("shadow_alpha")
    var shadowAlpha: Float = 0f,

    @SerialName("shadow_smoothing")
    var shadowSmoothing: Float = 0f,

    @SerialName("shadow_distance")
    @Deprecated(message = "废弃参数", replaceWith = ReplaceWith("shadow_point"))
    var shadowDistance: Float = 0f,

    @SerialName("shadow_angle")
    // 阴影角度
    var shadowAngle: Float = 0f,

    // 新版阴影位置字段，后续建议使用这个字段描述阴影的位移信息
    @SerialName("shadow_point")
    var shadowPoint: ShadowPoint = ShadowPoint(),

    @SerialName("typesetting")
    @IntRange(from = 0, to = 1)
    var textOrientation: Int = 0

) : Material() {

    // The color properties sit in the class body, so they are still serialized but are not part of
    // equals, hashCode or copy.
    @SerialName("text_color")
    @Serializable(with = WhiteIntSerializer::class)
    var textColor = Color.WHITE

    @SerialName("background_color")
    @Serializable(with = TransparentIntSerializer::class)
    var backgroundColor = Color.TRANSPARENT

    @SerialName("border_color")
    @Serializable(with = TransparentIntSerializer::class)
    var borderColor = Color.TRANSPARENT

    @SerialName("shadow_color")
    @Serializable(with = TransparentIntSerializer::class)
    var shadowColor = Color.TRANSPARENT

    @SerialName("ktv_color")
    @Serializable(with = TransparentIntSerializer::class)
    var ktvColor = Color.TRANSPARENT

    // The result depends only on id and type; every other field may hold any value.
    override fun checkValid(): Boolean {
        return isValid(this@MaterialText)
    }

    // Returns a Material so callers can duplicate any material subtype under a new id.
    override fun copyWithId(newId: String): Material {
        // copy() rebuilds the object from constructor properties only, so the body-declared colors
        // start at their defaults and must be assigned below.
        val target = copy(id = newId)
        target.textColor = textColor
        target.borderColor = borderColor
        target.backgroundColor = backgroundColor
        target.ktvColor = ktvColor
        target.textAlign = textAlign
        target.shadowColor = shadowColor
        // Inside apply the receiver is the target's Bundle, so getExtras() here resolves to the
        // source material. Its extras are cloned and merged into the target.
        target.getExtras().apply {
            putAll(getExtras().clone() as Bundle)
        }

        return target
    }

    companion object {
        const val TYPE_TEXT = "text"
        const val SUBTITLE_TYPE = "subtitle"
        const val LYRICS_TYPE = "lyrics"
        const val ALIGN_LEFT = 0
        const val ALIGN_CENTER = 1
        const val ALIGN_RIGHT = 2
        const val DEFAULT_TEXT_SIZE = 15f
        const val DEFAULT_BORDER_WIDTH = 0.06f
        const val DEFAULT_SHADOW_DISTANCE = 0.15f
        const val SYSTEM_NAME = "系统"
        const val EMPTY = ""
        const val MODE_THREE = 3
        const val MODE_FOUR = 4

        /**
         * The hex string is parsed once, when the companion is initialized, and returned by
         * getDefaultColor on every call.
         */
        private val DEFAULT_COLOR = Color.parseColor("#2e2e2e")

        fun getDefaultColor(): Int = MaterialText.DEFAULT_COLOR

        /**
         * For example, id "a1" with type "subtitle" passes. Id "  " fails because isBlank treats
         * whitespace-only as empty, and type "image" fails the type check.
         */
        fun isValid(material: MaterialText): Boolean {
            return !material.id.isBlank() && isValidType(material.type)
        }

        /**
         * Comparison is exact and case-sensitive, so "Text" is rejected.
         */
        private fun isValidType(type: String): Boolean {
            return type == TYPE_TEXT || type == SUBTITLE_TYPE || type == LYRICS_TYPE
        }
    }
}
