package com.lemon.faceu.plugin.base.log

import com.lemon.faceu.sdk.utils.Logger2

/**
 * The plugins' log, written to the app's log.
 */
object PluginLogger {
    @JvmStatic
    fun e(tag: String, msg: String) {
        Logger2.e(tag, msg)
    }
}
