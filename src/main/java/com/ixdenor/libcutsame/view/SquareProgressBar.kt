/*
 * Stacks a centre-cropped image under a progress outline. setProgress clamps the value and
 * invalidates. Each dispatchDraw first draws the child image, then rebuilds the border path and
 * strokes only the share of it that progress covers. setWidth sets both the stroke and the image
 * padding, so the line runs in the inset band instead of over the picture.
 */
package com.ixdenor.libcutsame.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * A picture framed by a progress line that runs clockwise round its border from the top middle;
 * progress 0..100, line width in dp.
 */
class SquareProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#f1385b")
    }
    /**
     * Zero until setWidth runs; a Paint stroke width of zero draws a hairline.
     */
    private var lineWidthPx = 0f
    var progress = 0.0
        private set

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setWillNotDraw(false)
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        imageView.setImageBitmap(bitmap)
    }

    /** The line's width in dp; the picture is inset by it. */
    fun setWidth(widthDp: Int) {
        lineWidthPx = widthDp * resources.displayMetrics.density
        paint.strokeWidth = lineWidthPx
        val inset = lineWidthPx.toInt()
        imageView.setPadding(inset, inset, inset, inset)
        invalidate()
    }

    fun setProgress(progress: Double) {
        this.progress = progress.coerceIn(0.0, 100.0)
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Nothing is drawn at zero progress or before the view has a size.
        if (progress <= 0.0 || width == 0 || height == 0) return
        // Insetting the path by half the stroke keeps the line's full width inside the view's
        // edges.
        val half = lineWidthPx / 2
        val border = Path().apply {
            // The path begins at the top middle and closes along the top-left half. On a square,
            // progress 50 therefore ends at the bottom middle.
            moveTo(width / 2f, half)
            lineTo(width - half, half)
            lineTo(width - half, height - half)
            lineTo(half, height - half)
            lineTo(half, half)
            close()
        }
        val measure = PathMeasure(border, true)
        val drawn = Path()
        // The segment is cut from the path's start. Ignoring the inset, progress 25 on a 100x100
        // border of length 400 draws 100 units: the top-right half, then half of the right side.
        measure.getSegment(0f, (measure.length * progress / 100.0).toFloat(), drawn, true)
        canvas.drawPath(drawn, paint)
    }
}
