package com.lemon.faceu.mainpage.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of dots under the banner, one a page, the current one filled. With two or more pages the
 * pager has a fake page at each end, so pager position 1 is the first dot.
 */
class CirclePageIndicator @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 3f * resources.displayMetrics.density
    private var circleCount = 0
    private var selected = 0

    fun setCircleCount(count: Int) {
        circleCount = count
        invalidate()
    }

    fun setSelectPosition(position: Int) {
        selected = if (circleCount >= 2) position - 1 else position
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (circleCount < 2) {
            return
        }
        val gap = radius * 4
        var x = (width - gap * (circleCount - 1)) / 2f
        for (i in 0 until circleCount) {
            paint.color = if (i == selected) Color.WHITE else 0x80FFFFFF.toInt()
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += gap
        }
    }
}
