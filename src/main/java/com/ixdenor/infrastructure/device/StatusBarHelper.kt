package com.ixdenor.infrastructure.device

import android.content.Context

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
}
