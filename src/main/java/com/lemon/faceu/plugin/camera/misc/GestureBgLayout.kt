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
    }

    private var gestureListener: GestureListener? = null
    private var usingGestureEffect = false

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean = gestureListener?.onSingleTap(e) ?: false
    })

    fun setGestureLsn(listener: GestureListener?) {
        gestureListener = listener
    }

    fun setUsingGestureEffect(using: Boolean) {
        usingGestureEffect = using
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (usingGestureEffect || gestureListener == null) {
            return false
        }
        return detector.onTouchEvent(event)
    }
}
