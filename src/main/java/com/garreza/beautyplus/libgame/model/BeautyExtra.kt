package com.garreza.beautyplus.libgame.model

/**
 * A beauty resource's extra: which resource it is and its default and maximum strengths.
 */
data class BeautyExtra(
    val resourceType: Int? = null,
    val lipstickDefault: Float? = null,
    val lipstickMax: Float? = null,
    val blushDefault: Float? = null,
    val blushMax: Float? = null,
    val skinDefault: Float? = null,
    val skinMax: Float? = null,
    val sharpDefault: Float? = null,
    val sharpMax: Float? = null,
    val eyeDefault: Float? = null,
    val eyeMax: Float? = null,
    val faceDefault: Float? = null,
    val faceMax: Float? = null
)
