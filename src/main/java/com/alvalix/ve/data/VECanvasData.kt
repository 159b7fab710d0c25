/*
 * Mutable canvas description in which blur and image may be null, and width and height default to
 * zero.
 */
package com.alvalix.ve.data

data class VECanvasData(
    var type: String,
    var blur: Float?,
    var image: String?,
    var colorAndroid: Int,
    var width: Int = 0,
    var height: Int = 0
)
