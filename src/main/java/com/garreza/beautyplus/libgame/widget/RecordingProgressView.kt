/*
 * Draws a horizontal recording progress bar with three parts: a rounded filled bar for the
 * recorded time, a stroked track for the time left, and thin white ticks where each recorded
 * segment ends. Callers push the segment list and the running total through setProgress, which
 * stores both and schedules a redraw. onMeasure derives the bar geometry from the view size.
 * onDraw maps every time to an x position through timeToX, scaled against mMaxDuration. Once the
 * total reaches the maximum, the track is no longer drawn and the filled bar gets a rounded right
 * end as well.
 */
package com.garreza.beautyplus.libgame.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.garreza.beautyplus.libgame.R
import com.garreza.beautyplus.libgame.model.RecordSegment
import com.garreza.beautyplus.libgame.util.realTime
import com.bytedance.common.utility.v
import kotlin.math.min

class RecordingProgressView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, style: Int = 0)
    : View(context, attr, style) {
    /**
     * Set in onMeasure: the bar is a third of the measured height and the radius is half that, so
     * a 90px-tall view gives a 30px bar with a 15px radius.
     */
    private var barHeight = 0L
    private var viewWidth = 0L
    private var barRadius = 0L
    private val bgPaint: Paint
    private val progressPaint: Paint
    private val anchorPaint: Paint
    private var clipAnchors: List<RecordSegment>? = null
    private var mTotalRecordingTime = 0L
    /**
     * Time that maps to the full view width; it must use the same unit as the total and the
     * segment realTime values, since all of them go through timeToX.
     */
    var mMaxDuration = 15000

    init {
        bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            // The track is a 6dp round-capped stroke drawn along y = barRadius, not a filled
            // rectangle.
            strokeWidth = v.dip2Px(context, 6f)
            color = resources.getColor(R.color.diamond_progress_segment_bg)
        }
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = resources.getColor(R.color.diamond_yellow)
        }
        anchorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.style = Paint.Style.FILL
            color = Color.WHITE
        }
    }

    /**
     * postInvalidate is used so this can be called from a non-UI thread; the list is kept by
     * reference and read again on every draw.
     */
    fun setProgress(clipAnchors: List<RecordSegment>, mTotalRecordingTime: Long) {
        this.clipAnchors = clipAnchors
        this.mTotalRecordingTime = mTotalRecordingTime
        postInvalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth.toLong()
        barHeight = (measuredHeight / 3).toLong()
        barRadius = barHeight.shr(1)
    }

    override fun onDraw(canvas: Canvas) {
        val progressLength = timeToX(mTotalRecordingTime)
        // The remaining-time track runs from the current progress end to the right edge, and only
        // while recording time is below the maximum.
        if (mTotalRecordingTime < mMaxDuration) {
            canvas.drawLine(progressLength.toFloat(), barRadius.toFloat(), viewWidth.toFloat(), barRadius.toFloat(), bgPaint)
        }
        if (progressLength > 0) {
            canvas.save()
            // Clipping to the left barRadius strip keeps only the left half of the circle, giving
            // a rounded start that meets the rectangle drawn from x = barRadius.
            canvas.clipRect(0f, 0f, barRadius.toFloat(), barHeight.toFloat())
            canvas.drawCircle(barRadius.toFloat(), barRadius.toFloat(), barRadius.toFloat(), progressPaint)
            canvas.restore()
            // The min stops the fill at viewWidth - barRadius, so it never covers the area where
            // the right cap is drawn.
            canvas.drawRect(barRadius.toFloat(), 0f, min(progressLength, viewWidth - barRadius).toFloat(), barHeight.toFloat(), progressPaint)
        }
        // At or past the maximum, a right half-circle is clipped in so the full bar ends rounded.
        if (mTotalRecordingTime >= mMaxDuration) {
            canvas.save()
            canvas.clipRect((viewWidth - barRadius).toFloat(), 0f, viewWidth.toFloat(), barHeight.toFloat())
            canvas.drawCircle((viewWidth - barRadius).toFloat(), barRadius.toFloat(), barRadius.toFloat(), progressPaint)
            canvas.restore()
        }

        // Anchors sit at the running sum of segment durations. With max 15000, width 300 and
        // segments of 3000 and 4500, ticks land at x = 60 and x = 150, each 4px wide and ending at
        // that x. Ticks at or beyond the width are skipped.
        var prevDurSum = 0L
        clipAnchors?.apply {
            this.forEach {
                prevDurSum += it.realTime.toLong()
                val anchorX = timeToX(prevDurSum)
                if (anchorX < viewWidth) {
                    canvas.drawRect((anchorX - 4).toFloat(), 0f, anchorX.toFloat(), barHeight.toFloat(), anchorPaint)
                }
            }
        }
    }

    /**
     * Only changes the paint; the new color appears on the next draw.
     */
    fun setProgressColor(color: Int) {
        progressPaint.color = color
    }

    /**
     * Multiplying by 1.0 makes the division happen in floating point before truncating. For
     * example, 7500 of 15000 on a 300px view gives 150.
     */
    private fun timeToX(time: Long): Long {
        return (time * 1.0 * viewWidth / mMaxDuration).toLong()
    }
}
