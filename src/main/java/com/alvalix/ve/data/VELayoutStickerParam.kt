/*
 * Places one sticker on the canvas by centre point, scale, rotation and layer weight, keyed by its
 * segment id.
 */
package com.alvalix.ve.data

data class VELayoutStickerParam(
    val segmentId: String,
    val x: Float,           //画布中心点x
    val y: Float,           //画布中心点y
    val scale: Float,       //缩放比例
    val rotate: Float,//rotate角度
    val layerWeight: Int
) {
    /**
     * Copies all six same-named fields from a VEAdjustStickerParam, so an adjusted sticker becomes
     * a layout entry as it is.
     */
    constructor(param: VEAdjustStickerParam) : this(
        segmentId = param.segmentId,
        x = param.x,
        y = param.y,
        scale = param.scale,
        rotate = param.rotate,
        layerWeight = param.layerWeight
    )
}
