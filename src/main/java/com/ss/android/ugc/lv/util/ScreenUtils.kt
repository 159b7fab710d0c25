package com.ss.android.ugc.lv.util

import android.content.Context
import android.content.res.Resources

/**
 * Screen sizes from the system display metrics.
 */
object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    /**
     * The height including the status bar.
     */
    @JvmStatic
    fun getFullscreenHeight(): Int = getScreenHeight()

    /**
     * Taller than 9:18 (e.g. 9:19.5 phones).
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun isScreenRatioAboveNineToEighteen(): Boolean = getScreenHeight() * 9 > getScreenWidth() * 18
}
