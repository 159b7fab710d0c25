/*
 * Logging contract for the compat library. CompatManager.initLogging calls debug() when its debug
 * flag is true.
 */
package com.lm.components.compat.api

interface CompatLogger {
    /**
     * 输出调试log
     */
    fun d(tag: String, msg: String)

    /**
     * 输出debug环境下错误log
     */
    fun e(tag: String, msg: String)

    /**
     * 输出debug环境下错误log, 并打印异常堆栈
     */
    fun e(tag: String, msg: String, e: Throwable)

    fun debug()
}
