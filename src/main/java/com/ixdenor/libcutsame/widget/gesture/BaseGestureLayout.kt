package com.ixdenor.libcutsame.widget.gesture

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import com.ixdenor.libvideoedit.gesture.GestureListener
import com.ixdenor.libvideoedit.gesture.RotationDetector
import com.ixdenor.libvideoedit.gesture.ScaleDetector

/**
 * A layout that turns its touches into the calls of a GestureListener: taps, scrolls, flings and
 * long presses; with two fingers a scale (focus moves) and, when enabled, a rotation; a second
 * finger's own events go to onSecondaryTouch.
 */
open class BaseGestureLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var gestureListener: GestureListener? = null

    private val scaleDetector = ScaleDetector()
    private val rotationDetector = RotationDetector()
    private var scaling = false

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = gestureListener?.onDown(e) ?: false

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean =
            !scaling && gestureListener?.onScroll(e1, e2, distanceX, distanceY) == true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean =
            gestureListener?.onFling(e1, e2, velocityX, velocityY) ?: false

        override fun onLongPress(e: MotionEvent) {
            gestureListener?.onLongPress(e)
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = gestureListener?.onSingleTapConfirmed(e) ?: false
    })

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        gestureListener?.onTouchIntercept(ev) ?: super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = gestureListener ?: return super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN || event.actionMasked == MotionEvent.ACTION_POINTER_UP) {
            listener.onSecondaryTouch(event)
        }
        scaleDetector.onTouchEvent(event)
        if (event.pointerCount >= 2) {
            if (!scaling) {
                scaling = listener.onScaleBegin(scaleDetector)
                if (listener.isRotateEnabled()) listener.onRotateBegin(rotationDetector)
            } else {
                listener.onScaleMove(scaleDetector, scaleDetector.focusDelta.x, scaleDetector.focusDelta.y)
            }
            if (listener.isRotateEnabled()) rotationDetector.onTouchEvent(event)
        }
        if (scaling && (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL)) {
            scaling = false
            listener.onScaleEnd(scaleDetector)
        }
        gestureDetector.onTouchEvent(event)
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        gestureListener?.dispatchDraw(canvas)
    }
}
