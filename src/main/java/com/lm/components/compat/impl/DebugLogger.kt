/*
 * Writes to android.util.Log only after debug() has been called. Until then, every d and e call is
 * dropped.
 */
package com.lm.components.compat.impl

import android.util.Log
import com.lm.components.compat.api.CompatLogger

class DebugLogger : CompatLogger {
    /**
     * Starts false and only debug() sets it. Nothing resets it afterwards.
     */
    private var debug = false

    override fun d(tag: String, msg: String) {
        if (debug) {
            Log.d(tag, msg)
        }
    }

    override fun e(tag: String, msg: String) {
        if (debug) {
            Log.e(tag, msg)
        }
    }

    override fun e(tag: String, msg: String, e: Throwable) {
        if (debug) {
            Log.e(tag, msg, e)
        }
    }

    override fun debug() {
        debug = true;
    }
}
