package com.lemon.faceu.common.dispatch

import android.os.Handler
import android.os.Looper

/**
 * Runs an action on the main thread: at once when called there, otherwise posted to it.
 */
object EventDispatcher {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun dispatch(action: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run()
        } else {
            mainHandler.post(action)
        }
    }
}
