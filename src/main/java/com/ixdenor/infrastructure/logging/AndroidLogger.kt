/*
 * Sends InfrastructureLogger messages to android.util.Log, choosing the Log method by level.
 */
package com.ixdenor.infrastructure.logging

import android.util.Log

class AndroidLogger: LogPrinter {
    override fun log(level: Int, tag: String, text: String) {
        // A level outside LEVEL_VERBOSE to LEVEL_ERROR matches no branch, so the message is
        // dropped.
        when (level) {
            InfrastructureLogger.LEVEL_VERBOSE -> {
                Log.v(tag, text)
            }
            InfrastructureLogger.LEVEL_DEBUG -> {
                Log.d(tag, text)
            }
            InfrastructureLogger.LEVEL_INFO -> {
                Log.i(tag, text)
            }
            InfrastructureLogger.LEVEL_WARNING -> {
                Log.w(tag, text)
            }
            InfrastructureLogger.LEVEL_ERROR -> {
                Log.e(tag, text)
            }
        }
    }
}
