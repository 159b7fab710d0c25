/*
 * Immutable result that carries one scale value, which alone decides equality between results.
 */
package com.alvalix.ve.data

data class VEAdjustStickerRet(
    val scale: Float
)
