package com.ixdenor.libcutsame

/**
 * Every call reads CutSameManager.ctx, so logging before init throws instead of being dropped.
 */
object CutSameLogger {
    fun v(tag: String, text: String) {
        CutSameManager.ctx.logger.v(tag, text)
    }

    fun d(tag: String, text: String) {
        CutSameManager.ctx.logger.d(tag, text)
    }

    fun i(tag: String, text: String) {
        CutSameManager.ctx.logger.i(tag, text)
    }

    fun w(tag: String, text: String) {
        CutSameManager.ctx.logger.w(tag, text)
    }

    fun e(tag: String, text: String) {
        CutSameManager.ctx.logger.e(tag, text)
    }

    fun e(tag: String, text: String, ex: Throwable) {
        CutSameManager.ctx.logger.e(tag, text, ex)
    }

    fun v(tag: String, format: String, vararg args: Any?) {
        // The spread passes args on as varargs; without it the whole array would arrive as one
        // argument.
        CutSameManager.ctx.logger.v(tag, format, *args)
    }

    fun d(tag: String, format: String, vararg args: Any?) {
        CutSameManager.ctx.logger.d(tag, format, *args)
    }

    fun i(tag: String, format: String, vararg args: Any?) {
        CutSameManager.ctx.logger.i(tag, format, *args)
    }

    fun w(tag: String, format: String, vararg args: Any?) {
        CutSameManager.ctx.logger.w(tag, format, *args)
    }

    fun e(tag: String, format: String, vararg args: Any?) {
        CutSameManager.ctx.logger.e(tag, format, *args)
    }
}
