package com.ixdenor.libcutsame.utils

import android.content.Context

/**
 * dp to px by a context's display density.
 */
object DisplayHelper {
    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
