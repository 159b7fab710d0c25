package com.ixdenor.infrastructure.device

import android.os.SystemClock

/**
 * Swallows a second tap that comes within the interval of the previous accepted one.
 */
object FastClickGuard {
    private var lastClickTime = 0L

    @JvmStatic
    fun isFastClick(interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < interval) {
            return true
        }
        lastClickTime = now
        return false
    }
}
