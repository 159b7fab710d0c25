/*
 * Holds one text item's content and styling as a data class, so equality, hashing and copy() cover
 * every field; only lineLeading is a var, so changing any other value means building a copy.
 */
package com.alvalix.ve.data

import android.graphics.Color

/**
 * text, size, typefacePath, align, textType and useEffectDefaultColor have no defaults and must
 * always be passed; every other color defaults to Color.TRANSPARENT, except shadowColor (0) and
 * the three ktv colors.
 */
data class VETextInfo(
    val text: String,
    val size: Float,
    val textColor: Int = Color.TRANSPARENT,
    val strokeColor: Int = Color.TRANSPARENT,
    val shadow: Boolean = false,
    val letterSpacing: Float = 0f,
    var lineLeading: Float = 0.1f,
    val styleName: String = "none",
    val backgroundColor: Int = Color.TRANSPARENT,
    val typefacePath: String,
    val align: Int,
    val textAlpha: Float = 1f,
    val strokeWidth: Float = 0f,
    val backgroundAlpha: Float = 1f,
    val effectPath: String = "",
    val bubblePath: String = "",
    val textType: String,
    val useEffectDefaultColor: Boolean,
    val shapeFlipX: Boolean = false,
    val shapeFlipY:Boolean = false,
    //阴影颜色
    val shadowColor:Int = 0,
    //阴影透明度
    val shadowAlpha: Float = .0f,
    //阴影模糊度
    val shadowSmoothing: Float = .0f,
    //阴影偏移X
    val shadowX: Float = .0f,
    //阴影偏移Y
    val shadowY: Float = .0f,
    val textOrientation: Int = 0,
    val ktvColor: Int = Color.WHITE,
    val ktvOutlineColor: Int = Color.parseColor("#0024FF"),
    val ktvShadowColor: Int = Color.BLACK,
)
