package com.lemon.faceu.common.task

import android.os.Handler
import android.os.Looper

/** Runs dispatched tasks one after another on the main thread, after the caller's current work. */
class TaskDispatcher private constructor() {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun dispatch(task: Runnable) {
        mainHandler.post(task)
    }

    companion object {
        @JvmStatic
        val instance = TaskDispatcher()
    }
}
