/*
 * Mutable clip transform with required Long sequence bounds; scale 1, rotation 0, alpha 1, layer
 * weight 1 and no flips are the defaults.
 */
package com.alvalix.ve.data

data class VEClipInfo(
    var x: Float,
    var y: Float,
    var scale: Float = 1f,
    var rotate: Float = 0f,
    var alpha: Float = 1f,
    var layerWeight: Int = 1,
    var sequenceIn: Long,
    var sequenceOut: Long,
    var flipX: Boolean = false,
    var flipY: Boolean = false
)
