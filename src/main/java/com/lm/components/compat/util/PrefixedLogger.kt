/*
 * Forwards each call to CompatManager.mLog with "compat:" prepended to the tag.
 */
package com.lm.components.compat.util

import com.lm.components.compat.CompatManager
import com.lm.components.compat.api.CompatLogger

private const val TAG_PREFIX = "compat:"

object PrefixedLogger : CompatLogger {
    /**
     * This is read once when the object initializes, so initLogging must run before first use. A
     * later re-initialization is not picked up.
     */
    private val log = CompatManager.mLog

    override fun d(tag: String, msg: String) {
        log.d(TAG_PREFIX + tag, msg)
    }

    override fun e(tag: String, msg: String) {
        log.e(TAG_PREFIX + tag, msg)
    }

    override fun e(tag: String, msg: String, e: Throwable) {
        log.e(TAG_PREFIX + tag, msg, e)
    }

    override fun debug() {
        log.debug()
    }
}
