/*
 * Makes the status bar transparent, lays content out beneath it, and picks dark or light icons.
 */
package com.lemon.faceu.common.display

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/** Lets a page draw under a transparent status bar, with dark or light status-bar icons. */
object ImmersiveHelper {
    @JvmStatic
    fun setImmersiveStatusBar(activity: Activity, lightStatusBar: Boolean) {
        val window = activity.window
        // A translucent-status flag would override statusBarColor, which applies only with the
        // bar-background flag set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var flags = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // A light bar gets dark icons; otherwise only that bit is cleared, keeping other
        // visibility flags.
        flags = if (lightStatusBar) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        window.decorView.systemUiVisibility = flags
    }
}
