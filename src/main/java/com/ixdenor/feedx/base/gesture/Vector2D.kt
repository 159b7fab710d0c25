/*
 * Extends PointF with in-place normalization and a signed angle, in degrees, between two direction
 * vectors.
 */
package com.ixdenor.feedx.base.gesture

import android.graphics.PointF

class Vector2D : PointF {
    constructor() : super() {

    }

    constructor(x: Float, y: Float) : super(x, y) {

    }

    companion object {
        // Signed angle in degrees from vector1 to vector2; both vectors are normalized in place
        fun angleBetweenVector(vector1: Vector2D, vector2: Vector2D): Float {
            vector1.normalize()
            vector2.normalize()
            // The difference of the two atan2 angles is not wrapped, so it can fall anywhere
            // between -360 and 360; for example, (1,0) to (0,1) gives 90 - 0 = 90.
            return ((Math.atan2(vector2.y.toDouble(), vector2.x.toDouble()) - Math.atan2(
                vector1.y.toDouble(),
                vector1.x.toDouble()
            )) * (180 / Math.PI)).toFloat()
        }


    }

    /**
     * Scales the vector to unit length; a zero vector turns into NaN components.
     */
    fun normalize() {
        val length = Math.sqrt((x * x + y * y).toDouble()).toFloat()
        x /= length
        y /= length
    }
}
