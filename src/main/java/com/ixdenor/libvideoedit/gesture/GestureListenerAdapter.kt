/*
 * Gives every GestureListener method a fixed default so a subclass overrides only the callbacks it
 * needs. Only onScaleMove, onPinchAllowed and isZoomAllowed answer true. Every other Boolean
 * method answers false, so rotation, pinch, move, intercept and the tap, scroll and fling events
 * stay off or unhandled unless overridden. The Unit methods (onScaleEnd, dispatchDraw,
 * onLongPress) do nothing.
 */
package com.ixdenor.libvideoedit.gesture

import android.graphics.Canvas
import android.view.MotionEvent

abstract class GestureListenerAdapter : GestureListener {

    // scale
    override fun onScaleBegin(detector: ScaleDetector): Boolean {
        return false
    }

    override fun onScaleMove(detector: ScaleDetector?, dx: Float, dy: Float): Boolean {
        // One of only three defaults that return true, so scale moves are accepted without an
        // override.
        return true
    }

    override fun onRotateBegin(detector: RotationDetector?): Boolean {
        return false
    }
    /**
     * Pinch is allowed by default, yet isPinchEnabled below answers false; a subclass that wants
     * pinching must override both.
     */
    override fun onPinchAllowed(detector: PinchScaleDetector?): Boolean = true
    override fun onScaleEnd(detector: ScaleDetector?) {}

    override fun onPinchFinished(detector: PinchScaleDetector?): Boolean {
        return false
    }

    override fun isZoomAllowed(zoom: Float): Boolean {
        // Zoom is the only isXAllowed check that passes by default; isRotateAllowed and
        // isMoveAllowed reject every value.
        return true
    }

    override fun isRotateAllowed(degree: Float): Boolean {
        return false
    }

    override fun isMoveAllowed(distance: Float): Boolean {
        return false
    }

    override fun isPinchEnabled(): Boolean {
        return false
    }

    override fun isRotateEnabled(): Boolean {
        return false
    }

    override fun dispatchDraw(canvas: Canvas?) = Unit

    // endregion

    // region : touch
    override fun onTouchIntercept(event: MotionEvent): Boolean {
        return false
    }
    // endregion


    // region : gesture
    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) = Unit

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        diffX: Float,
        diffY: Float
    ): Boolean {
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        return false
    }

    override fun onSecondaryTouch(event: MotionEvent?): Boolean {
        return false
    }
    // endregion

}
