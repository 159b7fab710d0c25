package com.ss.android.ugc.lv.util

import android.content.Context
import android.content.res.Resources

/**
 * dp to px by the system display density, and the screen width of a context.
 */
object SizeUtil {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
