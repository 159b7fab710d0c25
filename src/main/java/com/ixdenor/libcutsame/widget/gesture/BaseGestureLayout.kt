package com.ixdenor.libcutsame.widget.gesture

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.ixdenor.libvideoedit.gesture.GestureListener
import com.ixdenor.libvideoedit.gesture.PinchScaleDetector
import com.ixdenor.libvideoedit.gesture.RotationDetector
import com.ixdenor.libvideoedit.gesture.ScaleDetector

/**
 * A layout that turns its touches into the calls of a GestureListener: taps, scrolls, flings and
 * long presses; a drag of one or more fingers is a move (onScaleMove when it begins and answers
 * whether it may, onScaleBegin with each step's focusDelta, onScaleEnd when it ends: the
 * listener's own logs name them so); two fingers also pinch (onPinchAllowed, onPinchFinished with
 * each step's scaleFactor, isZoomAllowed at the end) and, when enabled, rotate; a second finger's
 * own events go to onSecondaryTouch.
 */
open class BaseGestureLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var gestureListener: GestureListener? = null

    private val scaleDetector = ScaleDetector()
    private val rotationDetector = RotationDetector()
    private var moving = false
    private var rotating = false
    private val pinchDetector = PinchScaleDetector(object : PinchScaleDetector.SimpleListener() {
        override fun onScaleBegin(view: View, detector: PinchScaleDetector) = gestureListener?.onPinchAllowed(detector) ?: false

        override fun onScale(view: View, detector: PinchScaleDetector) = gestureListener?.onPinchFinished(detector) ?: false

        override fun onScaleEnd(view: View, detector: PinchScaleDetector) {
            gestureListener?.isZoomAllowed(detector.scaleFactor)
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = gestureListener?.onDown(e) ?: false

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean =
            !pinchDetector.isInProgress && gestureListener?.onScroll(e1, e2, distanceX, distanceY) == true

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
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> moving = listener.onScaleMove(scaleDetector, event.x, event.y)
            MotionEvent.ACTION_MOVE -> if (moving) listener.onScaleBegin(scaleDetector)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                rotating = false
                if (moving) listener.onScaleEnd(scaleDetector)
                moving = false
            }
        }
        pinchDetector.onTouchEvent(this, event)
        if (event.pointerCount >= 2 && listener.isRotateEnabled()) {
            if (!rotating) rotating = listener.onRotateBegin(rotationDetector)
            rotationDetector.onTouchEvent(event)
        }
        gestureDetector.onTouchEvent(event)
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        gestureListener?.dispatchDraw(canvas)
    }
}
