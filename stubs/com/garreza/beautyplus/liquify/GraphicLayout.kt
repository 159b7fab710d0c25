package com.garreza.beautyplus.liquify

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Stand-in for libgraphic's GraphicLayout: holds the GraphicView and hands finger drags to the
 * touch listener the renderer sets (view coordinates).
 */
class GraphicLayout(context: Context) : FrameLayout(context) {
    val graphicView = GraphicView(context)
    var onDrag: ((fromX: Float, fromY: Float, toX: Float, toY: Float) -> Unit)? = null
    private var lastX = 0f
    private var lastY = 0f

    init {
        addView(graphicView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { lastX = event.x; lastY = event.y }
            MotionEvent.ACTION_UP -> onDrag?.invoke(lastX, lastY, event.x, event.y)
        }
        return true
    }
}
