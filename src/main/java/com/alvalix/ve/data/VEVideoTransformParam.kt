/*
 * Mutable transform values for one index; only index lacks a default: alpha and both scales
 * default to 1, the rest to zero or false.
 */
package com.alvalix.ve.data

data class VEVideoTransformParam(
    var index: Int,
    var alpha: Float = 1f,
    var scaleFactor: Float = 1f,
    var cropScale: Float = 1f,
    var degree: Int = 0,
    var transX: Float = 0f,
    var transY: Float = 0f,
    var mirror: Boolean = false
)
