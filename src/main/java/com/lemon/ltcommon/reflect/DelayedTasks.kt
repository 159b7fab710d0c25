package com.lemon.ltcommon.reflect

import android.os.Handler
import android.os.Looper

/** Runs blocks on the main thread: later ([post], [postDelayed]) or as soon as possible ([submit]). */
object DelayedTasks {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(block: () -> Unit) {
        mainHandler.post(block)
    }

    @JvmStatic
    fun postDelayed(delayMillis: Long, block: () -> Unit) {
        mainHandler.postDelayed(block, delayMillis)
    }

    /** Runs [block] at once when called on the main thread, else posts it there. */
    @JvmStatic
    fun submit(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}

/** Posts [block] to the main thread, to run after the current work. */
fun runDelayed(block: () -> Unit) = DelayedTasks.post(block)

fun postDelayed(block: () -> Unit) = DelayedTasks.post(block)
