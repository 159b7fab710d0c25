/*
 * Installs, once per process, a default uncaught-exception handler that logs every throwable. It
 * swallows the throwables CrashRegistry matches and forwards the rest to the previously installed
 * handler.
 */
package com.garreza.beautyplus.crash

import android.os.Handler
import android.os.Looper
import android.util.Log

object UncaughtHandlerInstaller {

    private var initialized = false

    @Synchronized
    fun install(debug: Boolean) {
        // The flag makes repeat calls do nothing, so the handler is never wrapped around itself.
        if (initialized) return
        initialized = true

        val original = Thread.getDefaultUncaughtExceptionHandler()
        val handler = CrashForwardingHandler(original)
        Thread.setDefaultUncaughtExceptionHandler(handler)

        // Re-enter the main looper after each exception and pass the exception to the handler.
        val mainHandler = Handler(Looper.getMainLooper())
        // The guard runs as a main-thread message and starts a nested Looper.loop. An exception
        // from any later message unwinds to its catch and goes to the handler, then the loop
        // restarts, so a matched crash does not end the main thread.
        mainHandler.post(LooperCrashGuard(handler))
    }

    private class CrashForwardingHandler(
        private val defaultHandler: Thread.UncaughtExceptionHandler?
    ) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {
            e.printStackTrace()
            Log.e("crash:", "", e)

            if (CrashRegistry.matches(e)) {
                return
            }

            defaultHandler!!.uncaughtException(t, e)
        }
    }

    private class LooperCrashGuard(
        private val handler: Thread.UncaughtExceptionHandler
    ) : Runnable {
        override fun run() {
            while (true) {
                try {
                    Looper.loop()
                } catch (throwable: Throwable) {
                    handler.uncaughtException(Thread.currentThread(), throwable)
                }
            }
        }
    }
}
