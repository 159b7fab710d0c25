/*
 * Converts dp to whole pixels using the system display density.
 */
package com.lemon.faceu.mainpage.util

import android.content.res.Resources

class Dimens {
    companion object {
        fun dp2px(dpValue: Float): Int {
            val scale = Resources.getSystem().displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 2.75
            // gives 27.5 + 0.5, which becomes 28.
            return (dpValue * scale + 0.5f).toInt()
        }
    }
}
