package com.ixdenor.infrastructure.device

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusBarHelper {
  fun getStatusBarHeight(context: Context): Int {
    try {
      val c = Class.forName("com.android.internal.R\$dimen")
      val obj = c.newInstance()
      val field = c.getField("status_bar_height")
      // The field holds an int resource id. Any reflection or lookup failure falls through to
      // return 0.
      val x = field.get(obj).toString().toInt()
      return context.resources.getDimensionPixelSize(x)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return 0
  }

  fun isImmersiveSupported(activity: Activity): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

  /** Immersive: the content is laid out under a transparent status bar. */
  fun setImmersive(activity: Activity, immersive: Boolean) {
    val decor = activity.window.decorView
    decor.systemUiVisibility = if (immersive) {
      decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    } else {
      decor.systemUiVisibility and (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE).inv()
    }
  }

  /** Lets the window draw the status bar background itself. */
  fun prepareStatusBar(activity: Activity) {
    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
  }

  /** The system bar goes transparent; the activity's fake status bar view gives the colour. */
  fun setupStatusBar(activity: Activity) {
    activity.window.statusBarColor = Color.TRANSPARENT
    activity.window.decorView.systemUiVisibility =
      activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
  }
}
