/*
 * Shows the view fully opaque, fades it out over 200 ms, then hides it.
 */
package com.lemon.faceu.anim

import android.app.Activity
import android.view.View

/** The shutter flash: the capture view shows white and fades out. */
class CaptureAnimHelper(private val activity: Activity) {

    fun playCaptureAnim(view: View?) {
        if (view == null || activity.isFinishing) {
            return
        }
        // Cancelling drops an earlier fade's end action, so it cannot hide the view mid-flash.
        view.animate().cancel()
        view.alpha = 1f
        view.visibility = View.VISIBLE
        view.animate().alpha(0f).setDuration(DURATION)
            .withEndAction { view.visibility = View.GONE }
            .start()
    }

    companion object {
        private const val DURATION = 200L
    }
}
