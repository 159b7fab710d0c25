package com.lm.components.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect

/** Draws a picture into another as an inset, for before/after saves. */
object BitmapCombiner {
    /**
     * Returns a copy of [source] with [inset] drawn at its top left corner, [widthRatio] of the
     * source's width wide and [marginRatio] of it away from the edges; [displayRatio] is the
     * inset's height over width (the inset's own when not positive).
     */
    @JvmStatic
    fun combine(source: Bitmap, inset: Bitmap, displayRatio: Double, widthRatio: Double, marginRatio: Double): Bitmap {
        val result = source.copy(Bitmap.Config.ARGB_8888, true)
        val width = (source.width * widthRatio).toInt()
        val ratio = if (displayRatio > 0) displayRatio else inset.height.toDouble() / inset.width
        val height = (width * ratio).toInt()
        val margin = (source.width * marginRatio).toInt()
        Canvas(result).drawBitmap(inset, null, Rect(margin, margin, margin + width, margin + height), null)
        return result
    }
}
