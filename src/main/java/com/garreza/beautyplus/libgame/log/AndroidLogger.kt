/*
 * Writes game logs to the Android log at info, warning and error level, each call guarded by a
 * single enable flag.
 */
package com.garreza.beautyplus.libgame.log

import android.util.Log
import com.garreza.beautyplus.libgame.GameSdkManager

/**
 * 默认使用的日志输出器。
 */
class AndroidLogger : IGameLogger {

    /**
     * Evaluated on the first log call and then fixed. If the SDK is not initialized at that
     * moment, logging stays enabled for this instance's whole life.
     */
    private val logEnabledLazy = lazy {
        if (GameSdkManager.instance.isInitialized) {
            GameSdkManager.instance.requireGameContext().isLogEnabled
        } else {
            true
        }
    }

    private val isLogEnable: Boolean
        get() {
            return logEnabledLazy.value
        }

    override fun i(tag: String, message: String) {
        if (isLogEnable) {
            Log.i(tag, message)
        }
    }

    override fun w(tag: String, message: String) {
        if (isLogEnable) {
            Log.w(tag, message)
        }
    }

    override fun e(tag: String, message: String) {
        if (isLogEnable) {
            Log.e(tag, message)
        }
    }
}
