package com.lemon.faceu.plugin.camera.misc

import android.animation.Animator
import android.app.Activity
import android.view.View
import android.view.WindowManager

/**
 * The front "flash": the screen goes to full brightness and the light view fades in over the
 * preview; stopping puts the brightness back to the system's and hides the view.
 */
object FlashLightAnim {
    private const val DURATION = 150L

    @JvmStatic
    fun startFlashLightAnim(view: View?, activity: Activity, listener: Animator.AnimatorListener?) {
        setBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL)
        view ?: return
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(DURATION).setListener(listener).start()
    }

    @JvmStatic
    fun stopFlshLightAnim(view: View?, activity: Activity) {
        setBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)
        view ?: return
        view.animate().cancel()
        view.visibility = View.GONE
    }

    private fun setBrightness(activity: Activity, brightness: Float) {
        val window = activity.window ?: return
        val lp = window.attributes
        lp.screenBrightness = brightness
        window.attributes = lp
    }
}
