/*
 * Converts editor data into render parameters. MaterialText.veTextInfo turns a draft text material
 * into a VETextInfo and derives the KTV outline and shadow colours. VETextInfo.toTextDescription
 * then turns that into a TextDescription, using toNormalizedRgba for every colour and resolving a
 * font directory to a single file. Segment.veClipInfo copies a segment's transform, flip, layer
 * and time range into a VEClipInfo. rotationToSignedAngle splits a degree rotation into a radian
 * angle plus x and y signs.
 */
package com.alvalix.ve.data

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import com.ixdenor.draft.data.template.material.MaterialText
import com.ixdenor.draft.data.template.timeline.Segment
import com.ixdenor.draft.file.ColorTools
import com.ixdenor.draft.innerresource.InnerResourceHelper
import com.ixdenor.infrastructure.base.getString
import com.ixdenor.videoeditor.R
import java.io.File
import kotlin.math.PI

const val defaultDelayMs: Long = 2000

/**
 * 辅助转化操作：VETextInfo 转为 TextDescription
 */
fun VETextInfo.toTextDescription(context: Context):TextDescription {

    // 是否展示阴影
    val shadow =
        if (TextUtils.isEmpty(effectPath)) shadow else false
    // 字体透明度
    val aplha = if (TextUtils.isEmpty(effectPath)) textAlpha else
        1f

    //背景是否展示
    val background = backgroundColor != 0
    // A zero stroke colour also zeroes the width, so an invisible stroke adds nothing to maxLines
    // below.
    val strokeWidth = if (strokeColor != 0) strokeWidth else 0f
    val stroke = strokeColor != 0
    // Shadow alpha is scaled by text alpha, e.g. 0.5 × 0.8 = 0.4. With an effect template aplha is
    // 1, so shadowAlpha is used unchanged.
    val shadowColorRGBA = toNormalizedRgba(shadowColor, shadowAlpha * aplha)
    val shadowDistance = (shadowSmoothing / 18)
    // Both offsets use the same divisor as the distance, e.g. shadowX 9 becomes 0.5.
    val shadowAngle = listOf((shadowX / 18), (shadowY / 18))
    val strokeColorRGBA = toNormalizedRgba(strokeColor, aplha)
    var maxLines = 0.12f
    // The bubble check comes first, so text with both a bubble and an effect gets 0.12.
    if (!TextUtils.isEmpty(bubblePath)) {
        maxLines = 0.12f
    } else if (!TextUtils.isEmpty(effectPath)) { //有文字模板的多留点空间
        maxLines = 0.27f
    } else {
        // For plain text the stroke width is added, e.g. a width of 0.05 gives 0.17.
        maxLines = 0.12f + strokeWidth
    }
    //代入默认系统字体
    var fontPath = typefacePath
    // Only textType "text" gets -1. Every other type gets 0.82.
    val charBound = if (textType == "text") -1f else 0.82f
    // A null helper result becomes an empty string here, and that value is also passed on as the
    // system font.
    val systemFont: String = InnerResourceHelper.getSystemFontPath(context)?:""
    //没有字体列表自定义的字体
    if (File(fontPath).isDirectory) {
        var replaceFont = false
        val systemFontName = systemFont
        // When the system font path contains this directory path, no search runs and the system
        // font is used.
        if (!systemFontName.contains(fontPath)) {
            val folder = File(fontPath)
            // Takes the first regular file whose name lacks "config.json", in whatever order the
            // listing returns. The !! throws if the directory cannot be listed.
            for (name in folder.list()!!) {
                val fontFile = File(folder, name)
                if (fontFile.isFile && !fontFile.name.contains("config.json")) {
                    fontPath = fontPath + File.separator + name
                    replaceFont = true
                    break
                }
            }

        }
        // A non-directory typefacePath skips this block and is used as given.
        if (!replaceFont) { //没找到字体文件,代入默认系统字体
            fontPath = systemFont
        }
    }
    return TextDescription(
        text,
        size.toInt(),
        align,
        toNormalizedRgba(textColor, aplha),
        background,
        toNormalizedRgba(backgroundColor, backgroundAlpha),
        shadow,
        shadowColorRGBA,
        shadowDistance,
        shadowAngle,
        stroke,
        strokeWidth,
        strokeColorRGBA,
        letterSpacing,
        fontPath,
        effectPath,
        bubblePath,
        maxLines,
        charBound,
        null,
        systemFont,
        lineLeading,
        useEffectDefaultColor,
        shapeFlipX,
        shapeFlipY,
        textOrientation,
        toNormalizedRgba(ktvColor), //ktv颜色
        toNormalizedRgba(ktvOutlineColor),
        toNormalizedRgba(ktvShadowColor)
    )
}

/**
 * Returns the angle to the horizontal axis in radians, with x and y signs. For example, 120 gives
 * 60° as radians with (-1, 1). At the edges, 90 gives (1, 1), 180 gives (0, -1, 1), -90 gives
 * (π/2, -1, -1) because that branch is tested first, and 0 gives (0, 1, -1). Values outside
 * -180..180 fall to (0, 0, 0).
 */
fun rotationToSignedAngle(rotationAngle: Float): Triple<Double, Int, Int> {
    return when {
        rotationAngle > 0f && rotationAngle <= 90f -> Triple(rotationAngle.toDouble() * PI / 180, 1, 1)    // 右上
        rotationAngle in 90f..180f -> Triple(
            (180 - rotationAngle).toDouble() * PI / 180,
            -1,
            1
        ) // 左上
        rotationAngle in -180f..-90f -> Triple(
            (180 + rotationAngle).toDouble() * PI / 180,
            -1,
            -1
        )// 左下
        rotationAngle in -90f..0f -> Triple(
            (rotationAngle * -1).toDouble() * PI / 180,
            1,
            -1
        ) // 右下
        else -> Triple(0.0, 0, 0) // 默认值
    }
}

/**
 * Color 0 maps to all zeros even when an alpha is given. Otherwise each channel is divided by 255
 * and a non-null alpha replaces the colour's own, e.g. opaque green with 0.5 gives [0, 1, 0, 0.5].
 */
fun toNormalizedRgba(color: Int, alpha: Float? = null): List<Float> {
    if (color == 0) {
        return listOf(0f, 0f, 0f, 0f)
    }
    return listOf(
        Color.red(color) / 255f,
        Color.green(color) / 255f,
        Color.blue(color) / 255f,
        alpha ?: (Color.alpha(color) / 255f)
    )
}

/**
 * 组装剪辑参数
 */
fun Segment.veClipInfo(startTimeUs: Long? = null, endTimeUs: Long? = null): VEClipInfo {
    // Times fall back to the segment's target range. Only the x scale is read.
    return VEClipInfo(
        x = clip.transform.x,
        y = clip.transform.y,
        scale = clip.scale.x, //这里是等比缩放的缩放系数
        rotate = clip.rotation,
        layerWeight = renderIndex,
        sequenceIn = startTimeUs ?: this.targetTimeRange.start,
        sequenceOut = endTimeUs ?: this.targetTimeRange.end,
        flipX = this.clip.flip.horizontal,
        flipY = this.clip.flip.vertical
    )
}

fun MaterialText.veTextInfo(bubblePath: String? = null, effectPath: String? = null) : VETextInfo {
    // Both colours stay 0 when ktvColor is 0, and toNormalizedRgba later turns 0 into all zeros.
    var ktvOutlineColor = 0
    var ktvShadowColor = 0
    if(ktvColor != 0){
        //ktv处理本色
        val colorHsv = FloatArray(3)
        val shadowHsv = FloatArray(3)
        val outHsv = FloatArray(3)
        Color.colorToHSV(ktvColor,colorHsv)
        Color.colorToHSV(shadowColor,shadowHsv)
        Color.colorToHSV(borderColor,outHsv)
        // Each derived hue is the midpoint of its own hue and the KTV hue, e.g. 0 and 120 give 60,
        // before ColorTools adjusts it.
        shadowHsv[0] = (shadowHsv[0] + colorHsv[0])/2f
        ColorTools.instance.adjust(shadowHsv)
        outHsv[0] = (outHsv[0] + colorHsv[0])/2f
        ColorTools.instance.adjust(outHsv)
        ktvOutlineColor = Color.HSVToColor(outHsv)
        // The shadow takes shadowAlpha as its alpha, e.g. 0.5 becomes 127. The outline comes from
        // the alpha-less HSVToColor, so it is opaque.
        ktvShadowColor = Color.HSVToColor((shadowAlpha * 255).toInt(),shadowHsv)
    }


    // Empty content is replaced by the enter-text placeholder string.
    val content = if (TextUtils.isEmpty(content)
    ) getString(R.string.enter_text) else content
    val styleName = styleName ?: "none"
    val fontPath = fontPath ?: ""
    // Null effect and bubble paths become empty strings, which the isEmpty checks in
    // toTextDescription treat as absent.
    return VETextInfo(
        content,
        textSize,
        textColor,
        borderColor,
        hasShadow,
        letterSpacing,
        lineSpacing,
        styleName,
        backgroundColor,
        fontPath,
        textAlign,
        textAlpha,
        borderWidth,
        backgroundAlpha,
        effectPath ?: "",
        bubblePath ?: "",
        type,
        useEffectDefaultColor,
        shapeFlipX,
        shapeFlipY,
        shadowColor,
        shadowAlpha,
        shadowSmoothing,
        shadowPoint.x,
        shadowPoint.y,
        textOrientation,
        ktvColor,
        ktvOutlineColor,
        ktvShadowColor
    )
}
