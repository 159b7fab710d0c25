/*
 * Forwards game logs to the SDK's FuLog utility, always at info level.
 */
package com.garreza.beautyplus.libgame.log

/**
 * 通过SDK日志工具输出，所有级别都按info级别输出。
 */
class SdkUtilsLogger : IGameLogger {

    override fun i(tag: String, message: String) {
        com.lemon.faceu.sdk.utils.FuLog.i(tag, message)
    }

    override fun w(tag: String, message: String) {
        // Warnings and errors lose their level here, so severity filtering cannot separate them.
        com.lemon.faceu.sdk.utils.FuLog.i(tag, message)
    }

    override fun e(tag: String, message: String) {
        com.lemon.faceu.sdk.utils.FuLog.i(tag, message)
    }
}
