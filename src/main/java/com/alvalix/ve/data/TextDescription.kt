package com.alvalix.ve.data

/**
 * A text sticker as the renderer takes it, sent as JSON (Gson): the text, its size and alignment,
 * colours as normalized RGBA lists, background/shadow/stroke switches and values, fonts (with the
 * system font as fallback), text-template effect and bubble paths, padding and line width bound.
 */
data class TextDescription(
    val text: String,
    val fontSize: Int,
    val alignType: Int,
    val textColor: List<Float>,
    val background: Boolean,
    val backgroundColor: List<Float>,
    val shadow: Boolean,
    val shadowColor: List<Float>,
    val shadowSmoothing: Float,
    val shadowOffset: List<Float>,
    val outline: Boolean,
    val outlineWidth: Float,
    val outlineColor: List<Float>,
    val letterSpacing: Float,
    val fontPath: String,
    val effectPath: String,
    val shapePath: String,
    val innerPadding: Float,
    val lineMaxWidth: Float,
    val fallbackFontPathList: List<String>?,
    val fallbackFontPath: String,
    val lineGap: Float,
    val useEffectDefaultColor: Boolean,
    val shapeFlipX: Boolean,
    val shapeFlipY: Boolean,
    val typeSettingKind: Int,
    val ktvColor: List<Float>,
    val ktvOutlineColor: List<Float>,
    val ktvShadowColor: List<Float>
)
