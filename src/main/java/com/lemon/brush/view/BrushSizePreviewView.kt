package com.lemon.brush.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A circle as wide as the pen, shown while the size changes.
 */
class BrushSizePreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var level = 0
    private var showSize = true

    /** @param level 0 to 100 */
    fun setValue(level: Int) {
        this.level = level
        invalidate()
    }

    /** Pens without opacity show a solid dot, the others a ring. */
    fun setPreviewSize(withAlpha: Boolean) {
        showSize = withAlpha
        paint.style = if (withAlpha) Paint.Style.STROKE else Paint.Style.FILL
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = minOf(width, height) / 2f * (level / 100f)
        canvas.drawCircle(width / 2f, height / 2f, radius.coerceAtLeast(1f), paint)
    }
}
