/*
 * Draws the current progress number as text above the seek bar, at the progress point along the
 * bar. The padding added in init leaves room for the text. The getProgress override rebuilds the
 * text and measures its width each time progress is read. Because onDraw reads progress, that
 * refresh happens just before each draw.
 */
package com.garreza.beautyplus.libgame.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import com.garreza.beautyplus.libgame.util.dpToPx

/**
 * SeekBar that draws its current progress above the bar
 */
class BeautySeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {
    private val mPaint = Paint().apply {
        isAntiAlias = true
        color = -0x1
        textSize = TEXT_SIZE.dpToPx(context).toFloat()
    }
    private var mText = ""

    private var textWidth = 0f

    init {
        mText = progress.toString()
        val bound = Rect()
        mPaint.getTextBounds(mText, 0, mText.length, bound)
        // Adds PADDING_H dp on the left and PADDING_V dp on top, then reuses those values for
        // right and bottom, replacing any right and bottom padding the view had.
        val paddingLeft = paddingLeft + PADDING_H.dpToPx(context)
        val paddingTop = paddingTop + PADDING_V.dpToPx(context)
        setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop)
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val drawable = this.progressDrawable
        val rect = drawable.bounds
        // Reading progress runs the getProgress override below, which updates mText and textWidth.
        // The math is integer: a 600 px bar at progress 30 of max 100 gives 180, so the text is
        // centered at 180 plus paddingLeft.
        val w = rect.width() * progress / max
        canvas.drawText(
            mText,
            w - textWidth / 2 + paddingLeft,
            TEXT_BASELINE_Y.dpToPx(context).toFloat(),
            mPaint
        )
    }

    @Synchronized
    override fun getProgress(): Int {
        val m = super.getProgress()
        mText = "" + m
        textWidth = mPaint.measureText(mText)
        return m
    }

    companion object {
        private const val TEXT_SIZE = 12

        private const val PADDING_H = 10
        private const val TEXT_BASELINE_Y = 10
        private const val PADDING_V = 15
    }
}
