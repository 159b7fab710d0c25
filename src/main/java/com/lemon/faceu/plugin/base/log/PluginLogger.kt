package com.lemon.faceu.plugin.base.log

import com.lemon.faceu.sdk.utils.FuLog

/**
 * The plugins' log, written to the app's log.
 */
object PluginLogger {
    @JvmStatic
    fun e(tag: String, msg: String) {
        FuLog.e(tag, msg)
    }
}
