/*
 * A PointF that can scale itself to unit length and give the signed angle in degrees from one
 * vector to another. angleBetween normalizes both arguments in place, so callers' vectors are
 * changed.
 */
package com.ixdenor.libvideoedit.gesture

import android.graphics.PointF

class Vector2D : PointF {
    constructor() : super() {}
    constructor(x: Float, y: Float) : super(x, y) {}

    fun normalize() {
        val mod = Math.sqrt((x * x + y * y).toDouble()).toFloat()
        x /= mod
        y /= mod
    }

    companion object {
        fun angleBetween(vector1: Vector2D, vector2: Vector2D): Float {
            vector1.normalize()
            vector2.normalize()
            return ((Math.atan2(vector2.y.toDouble(), vector2.x.toDouble()) - Math.atan2(vector1.y.toDouble(), vector1.x.toDouble())) * (180 / Math.PI)).toFloat()
        }
    }
}
