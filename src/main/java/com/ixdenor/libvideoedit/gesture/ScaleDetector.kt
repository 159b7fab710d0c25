package com.ixdenor.libvideoedit.gesture

import android.graphics.PointF
import android.view.MotionEvent

/**
 * Follows a one- or two-finger drag of the touch stream: the focus point (the middle of the
 * pointers) and how far it moved since the previous event (focusDelta), plus the two-finger span
 * ratio since the previous event (scaleFactor, 1 with one finger).
 */
class ScaleDetector {
    val focusDelta = PointF()
    var focusX = 0f
        private set
    var focusY = 0f
        private set
    var scaleFactor = 1f
        private set
    var isInProgress = false
        private set

    private var prevSpan = 0f

    /** Feeds one touch event; true while a drag is in progress. */
    fun onTouchEvent(event: MotionEvent): Boolean {
        val count = event.pointerCount
        var sumX = 0f
        var sumY = 0f
        val skip = if (event.actionMasked == MotionEvent.ACTION_POINTER_UP) event.actionIndex else -1
        for (i in 0 until count) {
            if (i == skip) continue
            sumX += event.getX(i)
            sumY += event.getY(i)
        }
        val div = if (skip >= 0) count - 1 else count
        val fx = sumX / div
        val fy = sumY / div
        val span = if (count >= 2) Math.hypot((event.getX(0) - event.getX(1)).toDouble(),
            (event.getY(0) - event.getY(1)).toDouble()).toFloat() else 0f
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                // a finger more or less moves the focus without a drag
                focusDelta.set(0f, 0f)
                scaleFactor = 1f
                isInProgress = true
            }
            MotionEvent.ACTION_MOVE -> {
                focusDelta.set(fx - focusX, fy - focusY)
                scaleFactor = if (prevSpan > 0f && span > 0f) span / prevSpan else 1f
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                focusDelta.set(0f, 0f)
                scaleFactor = 1f
                isInProgress = false
            }
        }
        focusX = fx
        focusY = fy
        prevSpan = span
        return isInProgress
    }
}
