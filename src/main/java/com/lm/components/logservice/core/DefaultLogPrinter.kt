package com.lm.components.logservice.core

import com.ss.android.agilelogger.ALog

/** Prints through the file logger; LogHub adds logcat when it is enabled. */
class DefaultLogPrinter {
    fun print(priority: Int, tag: String, msg: String) {
        when (priority) {
            0, 1 -> ALog.d(tag, msg)
            2 -> ALog.i(tag, msg)
            3 -> ALog.w(tag, msg)
            else -> ALog.e(tag, msg)
        }
    }

    fun flush() = ALog.flush()
}
