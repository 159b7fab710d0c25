package com.ss.android.ugc.util

import android.graphics.Color

/**
 * Stand-in for the CutSame template SDK util: colour text as the template model stores it.
 */
object ColorUtils {
    /** An ARGB int as "r,g,b,a" with each channel normalized to 0..1, e.g. white gives "1.0,1.0,1.0,1.0". */
    fun argbIntToRgbaStr(color: Int): String =
        listOf(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color))
            .joinToString(",") { (it / 255f).toString() }
}
