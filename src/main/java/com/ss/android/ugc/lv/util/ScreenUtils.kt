package com.ss.android.ugc.lv.util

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
    fun isScreenRatioAboveNineToEighteen(): Boolean = getScreenHeight() * 9 > getScreenWidth() * 18
}
