package com.lemon.faceu.plugin.camera.misc

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * The empty layer over the preview that takes plain taps for the camera page. While a gesture
 * effect is in use, touches pass through to the effect layer below.
 */
class GestureBgLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    interface GestureListener {
        fun onSingleTap(event: MotionEvent): Boolean

        /** Horizontal distance moved since the gesture started. */
        fun onGestureMove(v: Float)
        fun onLongPress()

        /** True when the listener takes the touch itself; the layer then detects nothing. */
        fun handleTouch(motionEvent: MotionEvent): Boolean
        fun onGestureStart()
        fun onGestureEnd()
        fun onGestureCancel()
        fun onSwipeLeft()
        fun onSwipeRight()
    }

    private var gestureListener: GestureListener? = null
    private var usingGestureEffect = false

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean = gestureListener?.onSingleTap(e) ?: false

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            gestureListener?.onGestureMove(e2.x - (e1?.x ?: e2.x))
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                return false
            }
            if (velocityX < 0) gestureListener?.onSwipeLeft() else gestureListener?.onSwipeRight()
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            gestureListener?.onLongPress()
        }
    })

    fun setGestureLsn(listener: GestureListener?) {
        gestureListener = listener
    }

    fun setUsingGestureEffect(using: Boolean) {
        usingGestureEffect = using
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = gestureListener
        if (usingGestureEffect || listener == null) {
            return false
        }
        if (listener.handleTouch(event)) {
            return true
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> listener.onGestureStart()
            MotionEvent.ACTION_UP -> listener.onGestureEnd()
            MotionEvent.ACTION_CANCEL -> listener.onGestureCancel()
        }
        return detector.onTouchEvent(event)
    }
}
