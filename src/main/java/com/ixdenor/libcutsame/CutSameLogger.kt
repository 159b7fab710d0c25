/*
 * Forwards every log call unchanged to the host's Logger2, giving library code a static entry
 * point instead of reaching through CutSameManager at each call site.
 */
package com.ixdenor.libcutsame

/**
 * Every call reads CutSameManager.context, so logging before init throws instead of being dropped.
 */
object CutSameLogger {
    fun v(tag: String, text: String) {
        // Resolved on each call, so a context replaced by a later init takes effect at once.
        CutSameManager.context.logger.v(tag, text)
    }

    fun d(tag: String, text: String) {
        CutSameManager.context.logger.d(tag, text)
    }

    fun i(tag: String, text: String) {
        CutSameManager.context.logger.i(tag, text)
    }

    fun w(tag: String, text: String) {
        CutSameManager.context.logger.w(tag, text)
    }

    fun e(tag: String, text: String) {
        CutSameManager.context.logger.e(tag, text)
    }

    fun e(tag: String, text: String, ex: Throwable) {
        CutSameManager.context.logger.e(tag, text, ex)
    }

    fun v(tag: String, format: String, vararg args: Any?) {
        // The spread operator passes args as separate varargs; without it, the whole array would
        // arrive as a single argument.
        CutSameManager.context.logger.v(tag, format, *args)
    }

    fun d(tag: String, format: String, vararg args: Any?) {
        CutSameManager.context.logger.d(tag, format, *args)
    }

    fun i(tag: String, format: String, vararg args: Any?) {
        CutSameManager.context.logger.i(tag, format, *args)
    }

    fun w(tag: String, format: String, vararg args: Any?) {
        CutSameManager.context.logger.w(tag, format, *args)
    }

    fun e(tag: String, format: String, vararg args: Any?) {
        CutSameManager.context.logger.e(tag, format, *args)
    }
}
