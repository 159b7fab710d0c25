package com.ss.android.ugc.lv

import android.view.View

private const val ONCE_CLICK_INTERVAL_MS = 500L

/**
 * A click listener that drops taps coming within 500 ms of the last handled one.
 */
fun View.setOnceClick(action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= ONCE_CLICK_INTERVAL_MS) {
            last = now
            action(it)
        }
    }
}
