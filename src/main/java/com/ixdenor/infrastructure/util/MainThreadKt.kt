/*
 * Helpers for running code on the Android main thread through one lazily created Handler on the
 * main Looper; postOnUiThread always queues the block, while runOnUiThread may run it inline.
 */
package com.ixdenor.infrastructure.util

import android.os.Handler
import android.os.Looper

private val uiHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

fun isUiThread(): Boolean {
    return Looper.getMainLooper() == Looper.myLooper()
}

fun postOnUiThread(delay: Long = 0L, block: () -> Unit) {
    if (delay > 0) {
        uiHandler.postDelayed({ block() }, delay)
    } else {
        uiHandler.post { block() }
    }
}

fun runOnUiThread(delay: Long = 0L, block: () -> Unit) {
    when {
        delay > 0 -> uiHandler.postDelayed({ block() }, delay)
        // With no delay and already on the main thread, the block runs synchronously and finishes
        // before the call returns.
        isUiThread() -> block()
        else -> uiHandler.post { block() }
    }
}
