/*
 * Tracks a two-pointer pinch from the MotionEvents passed to onTouchEvent and reports begin, scale
 * and end to a Listener together with the view. It holds copies of a baseline (previous) event and
 * the current event and picks an active and a secondary pointer id. From those, updateStateByEvent
 * derives span vectors, the midpoint focus, the time delta and summed pressures. Span lengths and
 * the scale factor are computed lazily, with -1 marking a stale cache. Pointer down, pointer up
 * and cancel events swap tracked pointers or end the gesture, and ACTION_DOWN always starts from
 * reset.
 */
package com.ixdenor.libvideoedit.gesture

import android.util.Log
import android.view.MotionEvent
import android.view.View

class PinchScaleDetector(private val mListener: Listener) {

    /**
     * The value onScaleBegin returns becomes isInProgress. The baseline event advances only when
     * onScale returns true, so returning false makes later spans keep measuring against the older
     * event.
     */
    interface Listener {
        fun onScaleBegin(view: View, detector: PinchScaleDetector): Boolean
        fun onScale(view: View, detector: PinchScaleDetector): Boolean
        fun onScaleEnd(view: View, detector: PinchScaleDetector)
    }

    /**
     * Begins every gesture but never consumes a scale step, so spans keep comparing against the
     * event where the pinch started.
     */
    open class SimpleListener : Listener {
        override fun onScaleBegin(view: View, detector: PinchScaleDetector) = true
        override fun onScale(view: View, detector: PinchScaleDetector) = false
        override fun onScaleEnd(view: View, detector: PinchScaleDetector) = Unit
    }

    /**
     * Both are copies from MotionEvent.obtain owned by this detector, and each is recycled when
     * replaced or in reset. mPrevEvent is the baseline that previousSpan is measured from.
     */
    private var mCurrEvent: MotionEvent? = null
    private var mPrevEvent: MotionEvent? = null

    /**
     * -1 means the length must be recomputed from the span components on the next read.
     */
    private var mCurrLen = 0F
    private var mPrevLen = 0F

    /**
     * Ratio currentSpan / previousSpan, -1 when stale.
     */
    private var mScaleFactor = 0F

    /**
     * Each is the sum of both tracked pointers' pressures, compared in ACTION_MOVE.
     */
    private var mCurrPressure = 0F
    private var mPrevPressure = 0F
    /**
     * Milliseconds between the baseline and current event, set to 0 when a pinch starts from rest.
     */
    var timeDelta = 0L
        private set

    var isInProgress = false
        private set

    /**
     * Midpoint of the two tracked pointers; when a lift ends the pinch, it is the position of the
     * pointer that remains.
     */
    var focusX = 0F
        private set
    var focusY = 0F
        private set


    /**
     * Secondary minus active pointer in the current event, or (0, 0) if either pointer is missing.
     */
    val spanVector = Vector2D()

    var previousSpanX = 0F
        private set
    var previousSpanY = 0F
        private set
    var currentSpanX = 0F
        private set
    var currentSpanY = 0F
        private set

    /**
     * Reads the current copy, so it only works between updateStateByEvent and the next reset.
     */
    val eventTime: Long
        get() = mCurrEvent!!.eventTime

    /**
     * Cached until the next update. Example: previous span 100 and current span 150 give 1.5.
     */
    val scaleFactor: Float
        get() {
            if (mScaleFactor == -1F) {
                val prevSpan = previousSpan
                val currSpan = currentSpan
                mScaleFactor = currSpan / prevSpan
            }
            return mScaleFactor
        }

    /**
     * Example: currentSpanX 30 and currentSpanY 40 give a length of 50, kept until
     * updateStateByEvent marks it stale again.
     */
    val currentSpan: Float
        get() {
            return if (mCurrLen == -1F) {
                val cx: Float = currentSpanX
                val cy: Float = currentSpanY
                mCurrLen = Math.sqrt((cx * cx + cy * cy).toDouble()).toFloat()
                mCurrLen
            } else {
                mCurrLen
            }
        }

    val previousSpan: Float
        get() {
            return if (mPrevLen == -1F) {
                val px: Float = previousSpanX
                val py: Float = previousSpanY
                mPrevLen = Math.sqrt((px * px + py * py).toDouble()).toFloat()
                mPrevLen
            } else {
                mPrevLen
            }
        }

    companion object {

        private var TAG = "ScaleGestureDetector"
        /**
         * A move is reported only if the current pressure sum exceeds this fraction of the
         * baseline sum.
         */
        private var PRESSURE_THRESHOLD = 0.67f

    }

    /**
     * Set when a tracked pointer is missing from an event; onTouchEvent then returns false until
     * an ACTION_DOWN resets it.
     */
    private var invalidStream = false
    private var activePointerId = 0
    private var secondaryPointerId = 0
    /**
     * Records whether the active pointer was the one replaced last; a third finger going down uses
     * it to choose which old pointer stays active.
     */
    private var primaryPointerChanged = false

    /**
     * Returns false only while the stream is marked invalid, and true otherwise.
     */
    fun onTouchEvent(view: View, event: MotionEvent): Boolean {
        val touchAction: Int = event.actionMasked
        // Resetting first keeps state from an unfinished earlier gesture from leaking into the new
        // one.
        if (touchAction == MotionEvent.ACTION_DOWN) {
            reset()
        }
        if (invalidStream) {
            return false
        }
        if (isInProgress) {
            when (touchAction) {
                // A further finger during a pinch ends the current pinch and starts a new one with
                // that finger as secondary. Example: active 0, secondary 1 and
                // primaryPointerChanged false, then pointer 2 goes down: active becomes 1 and
                // secondary becomes 2.
                MotionEvent.ACTION_POINTER_DOWN -> {
                    mListener.onScaleEnd(view, this)
                    val oldActive = activePointerId
                    val oldSecondary = secondaryPointerId
                    reset()
                    // Copied after reset, so the baseline equals the current event and the
                    // restarted pinch begins with a scale factor of 1.
                    mPrevEvent = MotionEvent.obtain(event)
                    activePointerId = if (!primaryPointerChanged) {
                        oldSecondary
                    } else {
                        oldActive
                    }
                    secondaryPointerId = event.getPointerId(event.actionIndex)
                    primaryPointerChanged = false
                    val findPointerIndex = event.findPointerIndex(activePointerId)
                    // Falls back to the first pointer index that is not the secondary when the
                    // kept pointer is gone or collides with it.
                    if (findPointerIndex < 0 || activePointerId == secondaryPointerId) {
                        activePointerId =
                            event.getPointerId(findNewPointerIndex(event, secondaryPointerId, -1))
                    }
                    updateStateByEvent(view, event)
                    val initialValue = mListener.onScaleBegin(view, this)
                    isInProgress = initialValue

                }
                MotionEvent.ACTION_MOVE -> {
                    updateStateByEvent(view, event)
                    // Example: a baseline sum of 1.0 and a current sum of 0.6 give 0.6, which is
                    // not above 0.67, so onScale is skipped and the baseline stays.
                    val pa = mCurrPressure / mPrevPressure
                    if (pa > PRESSURE_THRESHOLD && mListener.onScale(view, this)) {
                        mPrevEvent!!.recycle()
                        mPrevEvent = MotionEvent.obtain(event)
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    mListener.onScaleEnd(view, this)
                    reset()
                }
                // Unlike ACTION_CANCEL, a final lift resets without calling onScaleEnd.
                MotionEvent.ACTION_UP -> reset()
                MotionEvent.ACTION_POINTER_UP -> {
                    val pointerCount: Int = event.pointerCount
                    val actionIndex: Int = event.actionIndex
                    val actionId: Int = event.getPointerId(actionIndex)
                    var gotNewFocus = false
                    // With three or more fingers, a lifted tracked pointer is replaced by any
                    // pointer that is neither the lifted one nor the other tracked one, and the
                    // pinch restarts. The lifted pointer is still in this event, so its index
                    // lookups succeed.
                    if (pointerCount > 2) {
                        if (actionId == activePointerId) {
                            val newIndex =
                                findNewPointerIndex(event, secondaryPointerId, actionIndex)
                            if (newIndex >= 0) {
                                mListener.onScaleEnd(view, this)
                                activePointerId = event.getPointerId(newIndex)
                                primaryPointerChanged = true
                                mPrevEvent?.recycle()
                                mPrevEvent = MotionEvent.obtain(event)
                                updateStateByEvent(view, event)
                                val initialValue = mListener.onScaleBegin(view, this)
                                isInProgress = initialValue
                            } else {
                                // No replacement exists, so the pinch ends as in the two-finger
                                // case.
                                gotNewFocus = true
                            }
                        } else if (actionId == secondaryPointerId) {
                            val newIndex =
                                findNewPointerIndex(event, activePointerId, actionIndex)
                            if (newIndex >= 0) {
                                mListener.onScaleEnd(view, this)
                                secondaryPointerId = event.getPointerId(newIndex)
                                primaryPointerChanged = false
                                mPrevEvent?.recycle()
                                mPrevEvent = MotionEvent.obtain(event)
                                updateStateByEvent(view, event)
                                val initialValue = mListener.onScaleBegin(view, this)
                                isInProgress = initialValue
                            } else {
                                gotNewFocus = true
                            }
                        }
                        // Whichever pointer lifted, the baseline moves to this event and the state
                        // is recomputed.
                        mPrevEvent!!.recycle()
                        mPrevEvent = MotionEvent.obtain(event)
                        updateStateByEvent(view, event)
                    } else {
                        gotNewFocus = true
                    }
                    // The focus moves to the remaining tracked pointer, which stays active after
                    // reset. A later pointer down then starts a fresh pinch around it.
                    if (gotNewFocus) {
                        updateStateByEvent(view, event)
                        val pointerIndex =
                            if (actionId == activePointerId) secondaryPointerId else activePointerId
                        val index = event.findPointerIndex(pointerIndex)
                        focusX = event.getX(index)
                        focusY = event.getY(index)
                        mListener.onScaleEnd(view, this)
                        reset()
                        activePointerId = pointerIndex
                        primaryPointerChanged = true
                    }
                }
            }
        } else {
            when(touchAction) {
                MotionEvent.ACTION_UP -> reset()
                MotionEvent.ACTION_DOWN -> {
                    // The first finger becomes the active pointer, and the second one down becomes
                    // the secondary.
                    activePointerId = event.getPointerId(0)
                    primaryPointerChanged = true
                }
                // The finger that just went down becomes secondary. The baseline is this same
                // event, so the initial previous and current spans are equal.
                MotionEvent.ACTION_POINTER_DOWN -> {
                    mPrevEvent?.recycle()
                    mPrevEvent = MotionEvent.obtain(event)
                    timeDelta = 0

                    val actionIndex: Int = event.actionIndex
                    val actionId: Int = event.getPointerId(actionIndex)
                    val indexOfPrimaryPointer: Int = event.findPointerIndex(activePointerId)
                    secondaryPointerId = actionId
                    // If the active pointer is absent or is the new finger itself, the first other
                    // pointer index takes its place.
                    if (indexOfPrimaryPointer < 0 || indexOfPrimaryPointer == actionIndex) {
                        activePointerId =
                            event.getPointerId(findNewPointerIndex(event, secondaryPointerId, -1))
                    }
                    primaryPointerChanged = false

                    updateStateByEvent(view, event)
                    val initialValue: Boolean = mListener.onScaleBegin(view, this)
                    isInProgress = initialValue
                }
            }
        }
        return true
    }





    /**
     * Returns the lowest index that is neither pointerIndexToSkip nor the index of
     * oldActivePointer, or -1 if there is none. Passing -1 skips nothing. Example: three pointers,
     * old pointer at index 0, skip 1, gives 2.
     */
    private fun findNewPointerIndex(
        currentEvent: MotionEvent,
        oldActivePointer: Int,
        pointerIndexToSkip: Int
    ): Int {
        var newPointerIndex = -1
        val pointerCount = currentEvent.pointerCount
        val oldPointerIndex = currentEvent.findPointerIndex(oldActivePointer)
        for (i in 0 until pointerCount) {
            if ((i != pointerIndexToSkip) && (i != oldPointerIndex)) {
                newPointerIndex = i
                break
            }
        }
        return newPointerIndex
    }
    /**
     * Requires mPrevEvent to be set. Example: active at (100, 200) and secondary at (160, 280)
     * give a span of (60, 80), a focus of (130, 240) and a current span of 100.
     */
    private fun updateStateByEvent(view: View, curr: MotionEvent) {
        val prev = mPrevEvent

        mCurrEvent?.recycle()
        mCurrEvent = MotionEvent.obtain(curr)

        // Reset mCurrLen
        mCurrLen = -1F
        mPrevLen = -1F
        mScaleFactor = -1F

        // Delete previous calculation

        spanVector.set(0F, 0F)

        val prevIndexOfActivePointer =
            prev!!.findPointerIndex(activePointerId)
        val prevIndexOfSecondPointer =
            prev.findPointerIndex(secondaryPointerId)
        val currIndexOfActivePointer =
            curr.findPointerIndex(activePointerId)
        val currIndexOfSecondPointer =
            curr.findPointerIndex(secondaryPointerId)
        // The non-short-circuit and evaluates all four checks; every index must be present in both
        // events.
        if ((prevIndexOfActivePointer >= 0) and (prevIndexOfSecondPointer >= 0) and (currIndexOfActivePointer >= 0) and (currIndexOfSecondPointer >= 0)) {
            val prevFingerOne_x: Float = prev.getX(prevIndexOfActivePointer)
            val prevFingerOne_y: Float = prev.getY(prevIndexOfActivePointer)
            val prevFingerTwo_x: Float = prev.getX(prevIndexOfSecondPointer)
            val prevFingerTwo_y: Float = prev.getY(prevIndexOfSecondPointer)
            val currFingerOne_x: Float = curr.getX(currIndexOfActivePointer)
            val currFingerOne_y: Float = curr.getY(currIndexOfActivePointer)
            val currFingerTwo_x: Float = curr.getX(currIndexOfSecondPointer)
            val currFingerTwo_y: Float = curr.getY(currIndexOfSecondPointer)

            spanVector.set(
                currFingerTwo_x - currFingerOne_x,
                currFingerTwo_y - currFingerOne_y
            )
            previousSpanX = prevFingerTwo_x - prevFingerOne_x
            previousSpanY = prevFingerTwo_y - prevFingerOne_y
            currentSpanX = currFingerTwo_x - currFingerOne_x
            currentSpanY = currFingerTwo_y - currFingerOne_y
            val px = currFingerOne_x + currentSpanX * 0.5f
            val py = currFingerOne_y + currentSpanY * 0.5f
            focusX = px
            focusY = py
            timeDelta = curr.eventTime - prev.eventTime
            mCurrPressure =
                curr.getPressure(currIndexOfActivePointer) + curr.getPressure(currIndexOfSecondPointer)
            mPrevPressure = prev.getPressure(prevIndexOfActivePointer) + prev
                .getPressure(prevIndexOfSecondPointer)
        } else {
            // The Throwable gives the log a stack trace. An in-progress pinch is told it ended,
            // and later events are ignored until ACTION_DOWN.
            invalidStream = true
            Log.e(
                TAG,
                "Invalid MotionEvent stream detected.",
                Throwable()
            )
            if (isInProgress) {
                mListener.onScaleEnd(view, this)
            }
        }
    }

    /**
     * Leaves the spans, focus, timeDelta and primaryPointerChanged as they were; the lift path in
     * onTouchEvent relies on focus surviving this call.
     */
    private fun reset() {
        mPrevEvent?.recycle()
        mPrevEvent = null
        mCurrEvent?.recycle()
        mCurrEvent = null
        isInProgress = false
        activePointerId = MotionEvent.INVALID_POINTER_ID
        secondaryPointerId = MotionEvent.INVALID_POINTER_ID
        invalidStream = false
    }
}
