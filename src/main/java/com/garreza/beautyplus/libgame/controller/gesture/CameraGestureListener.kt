/*
 * Turns gestures on the camera view into camera commands on the GameController. A confirmed tap
 * sets focus, a double tap switches camera and a pinch changes zoom; every other callback does
 * nothing.
 */
package com.garreza.beautyplus.libgame.controller.gesture

import android.view.MotionEvent
import android.view.ScaleGestureDetector
import com.garreza.beautyplus.libgame.controller.GameController
import com.garreza.beautyplus.libgame.widget.GestureEventListener

class CameraGestureListener(private val gameController: GameController) :
    GestureEventListener {
    override fun onTouchDown(event: MotionEvent) {}
    override fun onTouchUp(event: MotionEvent) {}
    override fun onConfirmedTap(event: MotionEvent): Boolean {
        // Passes raw view pixel coordinates, not fractions of the view size.
        gameController.setFocus(event.x, event.y)
        return true
    }

    override fun onDoubleTapAction(event: MotionEvent): Boolean {
        gameController.switchCamera()
        return true
    }

    override fun onScale(scaleDetector: ScaleGestureDetector): Boolean {
        // Zoom receives the span change in pixels since the last scale event. For example, a span
        // going from 300 to 320 sends +20, and pinching in sends a negative value.
        val offset = scaleDetector.currentSpan - scaleDetector.previousSpan
        gameController.setZoom(offset)
        return true
    }

    override fun onScaleEnd(factor: Float) {

    }

    /**
     * Returning false leaves flings and scrolls unconsumed by this listener.
     */
    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float) = false
    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float) = false
}
