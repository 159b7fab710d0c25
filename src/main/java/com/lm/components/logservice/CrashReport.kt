/*
 * Catches uncaught exceptions on any thread and writes the crash to LogHub, then flushes it. After
 * that it either ends the process or passes the crash to the handler that was installed before.
 * getInstance creates one shared instance on first use, and init must run to record the previous
 * handler and register this one.
 */
package com.lm.components.logservice

import android.os.Process

class CrashReport private constructor() : Thread.UncaughtExceptionHandler {

    companion object {
        @JvmStatic
        fun prepare() {
        }

        const val TAG = "CrashReport"

        private var instance: CrashReport? = null

        @JvmStatic
        fun getInstance(): CrashReport {
            if (instance == null) {
                instance = CrashReport()
            }
            return instance as CrashReport
        }
    }

    /**
     * 保存之前的处理器
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * 初始化
     */
    fun init() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * 异常处理
     */
    override fun uncaughtException(t: Thread, e: Throwable?) {
        // handleCrash returns false on every path, so the process is killed only when no handler
        // existed at init. Otherwise the earlier handler decides what happens next.
        if (handleCrash(t, e) || defaultHandler == null) {
            Process.killProcess(Process.myPid())
            System.exit(1)
        } else {
            defaultHandler!!.uncaughtException(t, e)
            e?.printStackTrace()
        }
    }

    /**
     * 收集信息并处理
     */
    private fun handleCrash(t: Thread?, e: Throwable?): Boolean {
        if (e == null) return false
        // Debug mode is switched on before the flush. Any Exception thrown while logging is
        // swallowed, and the crash still goes on to uncaughtException's branch.
        try {
            LogHub.error(TAG, e)

            LogHub.error(TAG, "crashing, finish write log ")
            LogHub.setDebugMode(true)
            LogHub.flush()


        } catch (ignored: Exception) {
        }
        return false
    }
}
