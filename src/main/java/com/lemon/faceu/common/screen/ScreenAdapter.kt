package com.lemon.faceu.common.screen

import android.app.Activity
import android.os.Build
import android.view.WindowManager

/**
 * Lets a full-screen page lay out under the display cutout (notch), as its callers place their
 * views below the notch themselves.
 */
object ScreenAdapter {
    @JvmStatic
    fun adapt(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = activity.window.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = attributes
        }
    }
}
