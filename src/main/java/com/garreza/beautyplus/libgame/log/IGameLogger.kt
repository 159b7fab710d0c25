package com.garreza.beautyplus.libgame.log

/**
 * Logging contract shared by all outputs. Each implementation decides whether and at which level a
 * message is written.
 */
interface IGameLogger {
    /**
     * 打印信息日志
     *
     * @param tag     Log标签
     * @param message Log信息
     */
    fun i(tag: String, message: String)

    /**
     * 打印警告日志
     *
     * @param tag     Log标签
     * @param message Log信息
     */
    fun w(tag: String, message: String)

    /**
     * 打印错误日志
     *
     * @param tag     Log标签
     * @param message Log信息
     */
    fun e(tag: String, message: String)
}
