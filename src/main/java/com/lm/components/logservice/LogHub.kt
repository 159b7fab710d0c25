package com.lm.components.logservice

import android.util.Log
import com.lm.components.logservice.core.DefaultLogPrinter

/** The app's log: lines at or above the level go to the printer (log files) and, when on, logcat. */
object LogHub {
    private const val VERBOSE = 0
    private const val ERROR = 4
    @Volatile
    private var printer: DefaultLogPrinter? = null
    @Volatile
    private var logCat: ILogService = AndroidLogger()
    @Volatile
    private var logCatEnabled = true
    @Volatile
    private var debug = false
    @Volatile
    private var level = VERBOSE

    fun setPrinter(p: DefaultLogPrinter) {
        printer = p
    }

    fun setDebug(enable: Boolean) {
        debug = enable
    }

    fun setDebugMode(enable: Boolean) {
        debug = enable
        logCatEnabled = logCatEnabled || enable
    }

    fun setLogLevel(newLevel: Int) {
        level = newLevel
    }

    fun setLogCatEnabled(enabled: Boolean) {
        logCatEnabled = enabled
    }

    /** Stops copying lines to logcat (unless debug mode turns it back on). */
    fun clearLogCat() {
        logCatEnabled = debug
    }

    fun log(priority: Int, tag: String, msg: String) {
        if (priority < level) return
        printer?.print(priority, tag, msg)
        if (logCatEnabled) logCat.logWithPriority(priority, tag, msg)
    }

    /** The file side only: lines at or above the level go to the printer. */
    fun write(priority: Int, tag: String, msg: String) {
        if (priority >= level) printer?.print(priority, tag, msg)
    }

    fun error(tag: String, msg: String) = log(ERROR, tag, msg)

    fun error(tag: String, tr: Throwable) = log(ERROR, tag, Log.getStackTraceString(tr))

    fun flush() {
        printer?.flush()
    }
}
