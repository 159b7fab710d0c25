package com.ixdenor.libvideoedit.gesture

import android.view.MotionEvent

/**
 * Follows the angle of the line between the first two fingers: rotationDelta is its change in
 * degrees since the previous event (clockwise positive), 0 with fewer than two fingers.
 */
class RotationDetector {
    var rotationDelta = 0f
        private set
    var isInProgress = false
        private set

    private var prevAngle = 0f

    /** Feeds one touch event; true while two fingers are down. */
    fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.pointerCount < 2 || event.actionMasked == MotionEvent.ACTION_UP
            || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            isInProgress = false
            rotationDelta = 0f
            return false
        }
        val angle = Math.toDegrees(Math.atan2((event.getY(1) - event.getY(0)).toDouble(),
            (event.getX(1) - event.getX(0)).toDouble())).toFloat()
        if (!isInProgress || event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            isInProgress = true
            rotationDelta = 0f
        } else {
            var delta = angle - prevAngle
            // across the ±180° seam the short way round
            if (delta > 180f) delta -= 360f
            if (delta < -180f) delta += 360f
            rotationDelta = delta
        }
        prevAngle = angle
        return true
    }
}
