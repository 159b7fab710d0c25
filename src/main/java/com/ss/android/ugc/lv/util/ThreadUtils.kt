/*
 * Another set of main-looper helpers. postOnUiThread always queues the block, while runOnUiThread
 * runs it inline only when delay is zero or less and the caller is already on the main thread.
 */
package com.ss.android.ugc.lv.util

import android.os.Handler
import android.os.Looper

private val uiHandler: Handler by lazyOf(Handler(Looper.getMainLooper()))

fun isUiThread(): Boolean {
    return Looper.getMainLooper() == Looper.myLooper()
}

fun postOnUiThread(delay: Long = 0, block: () -> Unit) {
    // A delay of zero or below is posted with no delay.
    if (delay > 0) {
        uiHandler.postDelayed({ block() }, delay)
    } else {
        uiHandler.post { block() }
    }
}

fun runOnUiThread(delay: Long = 0, block: () -> Unit) {
    if (delay > 0) {
        uiHandler.postDelayed({ block() }, delay)
    } else if (isUiThread()) {
        block()
    } else {
        uiHandler.post { block() }
    }
}
