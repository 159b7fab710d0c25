/*
 * Turns raw touches on a FrameLayout into pinch, scroll, fling, tap and double-tap events and
 * forwards them to the GestureEventListener given to setGestureDetectCallback. Every event goes to
 * the scale detector first. The single-finger detector sees events only until a second pointer
 * appears in the current gesture. A separate touch listener reports raw down and up without
 * consuming them. Double taps are accepted only if the second up lands close to the position
 * recorded in onSingleTapUp and outside a 10% margin at the edges.
 */
package com.garreza.beautyplus.libgame.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat

class GestureDetectFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), GestureDetector.OnDoubleTapListener,
    GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener,
    View.OnTouchListener {
    private val scaleGestureDetector =
        ScaleGestureDetector(context, this)
    private val gestureDetector = GestureDetectorCompat(context, this)
    private var multiTouch = false
    private var gestureCallback: GestureEventListener? = null
    private var scaleFactor = 1.0f

    init {
        setOnTouchListener(this)
        gestureDetector.setOnDoubleTapListener(this)
    }

    private val touchSlopSquare: Float

    /**
     * Squared double-tap slop, compared with squared distances in isTap so no square root is
     * needed.
     */
    init {
        val config = ViewConfiguration.get(getContext())
        val touchSlop = config.scaledDoubleTapSlop.toFloat()
        touchSlopSquare = touchSlop * touchSlop
    }

    init {
        //扩大minSpan间距，降低双指缩放手势的灵敏度
        try {
            // Raises the detector's minimum pinch span to six times its span slop (a slop of 16
            // gives 96), so fingers held close together do not start a scale; if reflection fails,
            // the defaults stay.
            val spanSlopField = scaleGestureDetector.javaClass.getDeclaredField("mSpanSlop")
            spanSlopField.isAccessible = true
            val mSpanSlop = spanSlopField.get(scaleGestureDetector) as Int
            val minSpanField = scaleGestureDetector.javaClass.getDeclaredField("mMinSpan")
            minSpanField.isAccessible = true
            minSpanField.set(scaleGestureDetector, mSpanSlop * 6)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun setGestureDetectCallback(callback: GestureEventListener?) {
        this.gestureCallback = callback
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> gestureCallback?.onTouchDown(it)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> gestureCallback?.onTouchUp(it)
            }
        }
        // Returning false lets this view's onTouchEvent still receive the event. The raw action is
        // compared, so extra fingers going down or up are not reported.
        return false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            //先交给scaleGestureDetector，单指时再交给gestureDetector
            scaleGestureDetector.onTouchEvent(it)
            // A new gesture clears multiTouch. Once a second finger appears, the flag stays set
            // until the next down, so lifting back to one finger does not start a scroll or fling.
            if (it.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_DOWN) multiTouch =
                false
            if (it.pointerCount > 1) multiTouch = true
            if (!multiTouch) {
                gestureDetector.onTouchEvent(it)
            }
            return true
        }
        return false
    }

    override fun onShowPress(e: MotionEvent?) {
    }

    override fun onDown(e: MotionEvent?) = true

    override fun onFling(
        e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float
    ): Boolean {
        if (e1 == null || e2 == null) {
            return false
        }
        return gestureCallback?.onFling(e1, e2, velocityX, velocityY) ?: false
    }

    override fun onScroll(
        e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float
    ): Boolean {
        if (e1 == null || e2 == null) {
            return false
        }
        return gestureCallback?.onScroll(e1, e2, distanceX, distanceY) ?: false
    }

    override fun onScale(detector: ScaleGestureDetector?): Boolean {
        detector?.run {
            // ScaleGestureDetector resets its reference span only when this returns true, so the
            // stored factor is the step since the last accepted event, not the total for the
            // gesture.
            val onScale = gestureCallback?.onScale(this) ?: false
            if (onScale) {
                this@GestureDetectFrameLayout.scaleFactor = detector.scaleFactor
            }
            return onScale
        }
        return false
    }

    override fun onLongPress(e: MotionEvent?) {
    }

    override fun onScaleBegin(detector: ScaleGestureDetector?) = true

    override fun onScaleEnd(detector: ScaleGestureDetector?) {
        gestureCallback?.onScaleEnd(scaleFactor)
    }

    /**
     * 记录单击抬起的位置，用于判断双击的距离。
     */
    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        e?.run {
            // Reference point that onDoubleTapEvent measures the second tap's up against.
            downX = x
            downY = y
        }
        return false
    }

    /**
     * 双击事件被识别到后调用。只有双击时才有效，单击不会调用此方法。
     */
    override fun onDoubleTap(e: MotionEvent?): Boolean {
        return false
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        e?.run {
            // Only the up of the second tap is judged, so a double tap triggers once.
            if (action != MotionEvent.ACTION_UP) return false
            val widthPixels = measuredWidth
            val heightPixels = measuredHeight
            // Example: a view 1080 px wide gives boundX 108, so an up at x 50 or at x 1000 counts
            // as an edge touch and is ignored.
            val boundX = widthPixels / 10
            val boundY = heightPixels / 10
            if (isTap(this) && !isEdgeTouch(this, widthPixels, heightPixels, boundX, boundY)) {
                return gestureCallback?.onDoubleTapAction(this) ?: false
            }
            return false
        }
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        e?.run {
            return gestureCallback?.onConfirmedTap(this) ?: false
        }
        return false
    }

    private var downX = 0f
    private var downY = 0f

    private fun isTap(actionUpEvent: MotionEvent): Boolean {
        val upX = actionUpEvent.x
        val upY = actionUpEvent.y
        val deltaX = upX - downX
        val deltaY = upY - downY
        val distance = deltaX * deltaX + deltaY * deltaY
        // Example: a slop of 100 gives 10000; a move of 60 and 70 gives 3600 + 4900 = 8500, which
        // still counts as a tap.
        return distance < touchSlopSquare
    }

    private fun isEdgeTouch(
        actionUpEvent: MotionEvent,
        widthPixels: Int,
        heightPixels: Int,
        boundX: Int,
        boundY: Int
    ): Boolean {
        return actionUpEvent.x < boundX || widthPixels - actionUpEvent.x < boundX || actionUpEvent.y < boundY || heightPixels - actionUpEvent.y < boundY
    }
}
