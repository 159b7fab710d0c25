package com.ixdenor.feedx.util

import android.graphics.drawable.GradientDrawable

object GradientUtils {
    /** A solid rounded rectangle of the color, with the corner radius in pixels. */
    fun createGradient(color: Int, radius: Int): GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(color)
        cornerRadius = radius.toFloat()
    }
}
