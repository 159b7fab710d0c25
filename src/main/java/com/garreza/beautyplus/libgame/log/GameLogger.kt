package com.garreza.beautyplus.libgame.log

import android.annotation.SuppressLint
import com.garreza.beautyplus.libgame.GameSdkManager

/**
 * 组件统一封装的日志系统。调用者可以定制自己的日志输出器，所有的日志都是通过本类提供的方法统一输出。
 */
@SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
object GameLogger : IGameLogger {

    /**
     * Resolved once, on the first log call. A log made before SDK init fixes AndroidLogger for the
     * life of the process, and the context's logger is never used.
     */
    private val loggerLazy = lazy {
        if (GameSdkManager.instance.isInitialized) {
            GameSdkManager.instance.requireGameContext().logger
        } else {
            AndroidLogger()
        }
    }

    private val logger: IGameLogger
        get() = loggerLazy.value

    override fun i(tag: String, message: String) {
        logger.i(tag, message)
    }

    override fun w(tag: String, message: String) {
        logger.w(tag, message)
    }

    override fun e(tag: String, message: String) {
        logger.e(tag, message)
    }
}
