/*
 * Draws a thin horizontal track through the vertical middle of an image view, with one highlighted
 * segment marking slot pos out of total equal slots. setPosition stores the segment bounds and
 * schedules a redraw. onDraw paints the full-width background line, then the highlight, then the
 * image on top. Because setPosition reads the current width, calling it before layout gives a
 * zero-length segment.
 */
package com.ixdenor.feedx.template.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.lm.components.utils.DimenUtils
import com.ixdenor.feedx.R

class FeedPositionImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val progressPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        strokeWidth = DimenUtils.dp2px(1f).toFloat()
        color = ContextCompat.getColor(context, R.color.color_ff88ab)
    }

    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        strokeWidth = DimenUtils.dp2px(1f).toFloat()
        color = ContextCompat.getColor(context, R.color.feed_page_position_bg)
    }

    /**
     * Segment bounds in pixels, written only by setPosition and read by onDraw.
     */
    private var startX = 0f
    private var progressEnd = 0f

    fun setPosition(pos: Int, total: Int) {
        // With width 300, total 3 and pos 1, each slot is 100, so the segment runs from 100 to
        // 200. total must be positive, or the bounds are not finite.
        val w = width.toFloat() / total.toFloat()
        startX = pos * w
        progressEnd = startX + w
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Integer division, so an odd height rounds the line down by half a pixel.
        val lineY = (height / 2).toFloat()

        canvas?.drawLine(0f, lineY, width.toFloat(), lineY, backgroundPaint)

        canvas?.drawLine(startX, lineY, progressEnd, lineY, progressPaint)
        // Called after the lines, so the image is drawn over them.
        super.onDraw(canvas)
    }
}
