/*
 * Converts touches on the preview into normalized gestures for the effect controller reached
 * through GameController, so effects can react to taps, drags and pinches. Each handler first
 * calls offset, which refreshes the surface size and shifts the point up by the status bar when it
 * overlays the surface. The handler then divides by that size to send fractions of the surface.
 * Touch down arms dragging, so the next scroll measures from the gesture start. Pinch state builds
 * up within one gesture and is reset at scale end.
 */
package com.garreza.beautyplus.libgame.controller.gesture

import android.content.Context
import android.graphics.PointF
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import com.garreza.beautyplus.libgame.controller.BeautyController
import com.garreza.beautyplus.libgame.controller.GameController
import com.garreza.beautyplus.libgame.model.PinchGesture
import com.garreza.beautyplus.libgame.model.TouchGesture
import com.garreza.beautyplus.libgame.model.TransformGesture
import com.garreza.beautyplus.libgame.util.fullScreenHeight
import com.garreza.beautyplus.libgame.util.screenWidth
import com.garreza.beautyplus.libgame.view.screen.ScreenSizeCompat
import com.garreza.beautyplus.libgame.widget.GestureEventListener

class EffectGestureListener(context: Context, private val gameController: GameController) :
    GestureEventListener {

    /**
     * Refreshed by offset before each division, so the sent values follow surface size changes.
     */
    private var viewWidth = context.screenWidth
    private var viewHeight = context.fullScreenHeight
    private val screenWidth = context.screenWidth
    private val defaultHeight = context.fullScreenHeight
    private val touchPoint = PointF()
    private val lastPoint = PointF(-2.0f, -2.0f)
    private var dragging = false
    private var lastScale = 1.0f
    private var currentScale = 1.0f

    /**
     * Read from gameController on every access rather than cached.
     */
    private val controller: BeautyController
        get() = gameController.effectController

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // On the first scroll after touch down, e1 is the down event, so the delta is taken from
        // the gesture start. For example, a down at x=100 and a first scroll at x=130 give dx=30,
        // and a next scroll at x=145 gives dx=15.
        if (dragging) {
            lastPoint.x = e1.x
            lastPoint.y = e1.y
            dragging = false
        }
        val dx = e2.x - lastPoint.x
        val dy = e2.y - lastPoint.y
        // dx and dy come from raw event coordinates, so the status bar shift changes only the
        // reported position, never the deltas.
        offset(e2.x, e2.y)
        // Deltas are normalized too; for example, dx=30 on a 1080-wide surface sends about 0.028.
        controller.handleGesture(
            TransformGesture(
                touchPoint.x / viewWidth,
                touchPoint.y / viewHeight,
                dx / viewWidth,
                dy / viewHeight,
                1.0f
            )
        )
        lastPoint.x = e2.x
        lastPoint.y = e2.y
        return true
    }

    /**
     * Flings are consumed without sending anything to the controller.
     */
    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return true
    }

    override fun onConfirmedTap(event: MotionEvent): Boolean {
        offset(event.x, event.y)
        controller.handleGesture(
            TouchGesture(
                touchPoint.x / viewWidth,
                touchPoint.y / viewHeight
            )
        )
        return true
    }

    override fun onDoubleTapAction(event: MotionEvent) = false

    override fun onTouchDown(event: MotionEvent) {
        // Arms onScroll to reset lastPoint from the down event.
        dragging = true
        offset(event.x, event.y)
        controller.handleGesture(
            TouchGesture(
                touchPoint.x / viewWidth,
                touchPoint.y / viewHeight,
                MotionEvent.ACTION_DOWN
            )
        )
    }

    override fun onTouchUp(event: MotionEvent) {
        dragging = false
        offset(event.x, event.y)
        controller.handleGesture(
            TouchGesture(
                touchPoint.x / viewWidth,
                touchPoint.y / viewHeight,
                2
            )
        )
    }

    override fun onScale(scaleDetector: ScaleGestureDetector): Boolean {
        // currentScale is the product of every factor in this pinch, and lastScale is that product
        // before this event, so their ratio equals this event's factor. For example, factors 1.1
        // then 1.2 send 1.1, then 1.32/1.1 = 1.2.
        currentScale *= scaleDetector.scaleFactor
        val scaleValue = currentScale / lastScale
        controller.handleGesture(
            PinchGesture(
                scaleValue,
                3.0f
            )
        )
        lastScale = currentScale
        return true
    }

    override fun onScaleEnd(factor: Float) {
        // Resetting both lets the next pinch start from 1 instead of the previous gesture's
        // product.
        lastScale = 1.0f
        currentScale = 1.0f
    }

    private fun offset(touchX: Float, touchY: Float) {
        // A zero surface size falls back to the screen size read at construction.
        val surfaceHeight = if (ScreenSizeCompat.surfaceHeight != 0)
            ScreenSizeCompat.surfaceHeight else defaultHeight
        val surfaceWidth = if (ScreenSizeCompat.surfaceWidth != 0)
            ScreenSizeCompat.surfaceWidth else screenWidth
        val statusBarOffset =
            if (ScreenSizeCompat.isStatusBarOverlay) ScreenSizeCompat.statusBarHeight else 0
        viewHeight = surfaceHeight
        viewWidth = surfaceWidth
        touchPoint.set(touchX, touchY)
        // With an overlaying status bar of 72 px, a touch at y=300 becomes 228, measured from the
        // surface top.
        touchPoint.offset(0.0f, -statusBarOffset.toFloat())
    }
}
