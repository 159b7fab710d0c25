/*
 * Converts between dp and px with the system display density, and reports the screen size two
 * ways. getScreenSize gives the real display size, while the width and height come from the
 * context's display metrics.
 */
package com.ixdenor.infrastructure.device

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.util.TypedValue
import android.view.WindowManager

/**
 * Screen sizes and dp/px conversion; conversion uses the system display density.
 */
object ScreenSizeUtils {

    /**
     * toInt drops the fraction: 1.5 dp at density 2.625 is 3.94 px, so 3.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()

    @JvmStatic
    fun px2dp(px: Int): Float = px / Resources.getSystem().displayMetrics.density

    /** The full display size in pixels, system bars included. */
    @JvmStatic
    fun getScreenSize(context: Context): Point {
        val point = Point()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getRealSize(point)
        return point
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
