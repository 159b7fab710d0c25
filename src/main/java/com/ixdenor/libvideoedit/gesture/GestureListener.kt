/*
 * Declares the callbacks a gesture handler must answer: scale, rotate and pinch phases, yes/no
 * checks on zoom, rotation, move distance and feature toggles, a draw hook, a touch-intercept
 * hook, and tap, scroll, fling and long-press events. Most return a Boolean.
 */
package com.ixdenor.libvideoedit.gesture

import android.graphics.Canvas
import android.view.MotionEvent

interface GestureListener {

    // scale
    fun onScaleBegin(detector: ScaleDetector): Boolean

    /**
     * Receives the detector together with a dx, dy pair, so one call carries both the scale state
     * and an offset.
     */
    fun onScaleMove(detector: ScaleDetector?, dx: Float, dy: Float): Boolean

    fun onRotateBegin(detector: RotationDetector?): Boolean

    fun onPinchAllowed(detector: PinchScaleDetector?): Boolean

    fun onScaleEnd(detector: ScaleDetector?)

    fun onPinchFinished(detector: PinchScaleDetector?): Boolean

    fun isZoomAllowed(zoom: Float): Boolean

    fun isRotateAllowed(degree: Float): Boolean

    fun isMoveAllowed(distance: Float): Boolean

    fun isPinchEnabled(): Boolean

    fun isRotateEnabled(): Boolean

    fun dispatchDraw(canvas: Canvas?)
    // endregion


    // region : touch
    fun onTouchIntercept(event: MotionEvent): Boolean

    // endregion

    // region : gesture
    fun onDown(event: MotionEvent): Boolean

    fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean

    fun onLongPress(e: MotionEvent)

    fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        diffX: Float,
        diffY: Float
    ): Boolean

    fun onSingleTapConfirmed(e: MotionEvent?): Boolean

    /**
     * Gets an event that may be null, like the other nullable-event callbacks here.
     */
    fun onSecondaryTouch(event: MotionEvent?): Boolean
}
