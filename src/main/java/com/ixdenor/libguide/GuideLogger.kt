/*
 * Forwards debug and warning log calls to one replaceable LogSink; while no listener is set, every
 * call is dropped without output.
 */
package com.ixdenor.libguide

/**
 * 引导模块的全局日志中转器。
 * 设置 listener 后，日志调用会被转发过去。
 */
object GuideLogger : LogSink {

    private var listener: LogSink? = null

    fun setListener(listener: LogSink?) {
        this.listener = listener
    }

    fun getListener(): LogSink? = listener

    override fun d(tag: String, message: String) {
        listener?.d(tag, message)
    }

    override fun w(tag: String, message: String) {
        listener?.w(tag, message)
    }
}
