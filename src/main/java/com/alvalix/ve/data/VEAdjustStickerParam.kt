/*
 * Immutable sticker adjustments for one segment: position, scale, rotation and layer are required,
 * while alpha, both sequence bounds and both flips have defaults.
 */
package com.alvalix.ve.data

data class VEAdjustStickerParam(
    val segmentId: String,
    val x: Float,
    val y: Float,
    val scale: Float,
    val rotate: Float,
    val layerWeight: Int,
    val alpha: Float = 1f,
    val sequenceIn: Int = 0,
    val sequenceOut: Int = 0,
    val flipHorizontal: Boolean = false, //水平镜像
    val flipVertical: Boolean = false  //垂直镜像
)
