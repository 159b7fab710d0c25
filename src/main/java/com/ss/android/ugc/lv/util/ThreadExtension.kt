/*
 * Main-thread helpers that share one handler on the main looper. runOnUIThread runs the action
 * inline when already on the main thread and posts it otherwise, while the delayed variant always
 * posts.
 */
package com.ss.android.ugc.lv.util

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper

@SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
private val uiHandler = Handler(Looper.getMainLooper())

fun runOnUIThread(action: () -> Unit) {
    if (isMainThread()) {
        action()
    } else {
        uiHandler.post(action)
    }
}

fun runOnUIThreadDelayed(delay: Long, action: () -> Unit) {
    uiHandler.postDelayed(action, delay)
}

fun isMainThread(): Boolean {
    return Thread.currentThread() == Looper.getMainLooper().thread
}

/**
 * When runOnUi is false, the runnable runs at once on the calling thread.
 */
fun execute(runOnUi: Boolean, runnable: () -> Unit) {
    if (runOnUi) {
        runOnUIThread {
            runnable.invoke()
        }
    } else {
        runnable.invoke()
    }
}
