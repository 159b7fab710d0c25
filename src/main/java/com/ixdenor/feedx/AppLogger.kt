/*
 * Logs through whatever logger the shared feed context returns, fetching it again on every call,
 * so nothing is cached here and the context must be set before the first log. Each level has a
 * plain-text overload and a format overload that passes its varargs on unchanged.
 */
package com.ixdenor.feedx

object AppLogger {
    fun v(tag: String, text: String) {
        FeedContextHolder.feedContext.getLogger().v(tag, text)
    }

    fun d(tag: String, text: String) {
        FeedContextHolder.feedContext.getLogger().d(tag, text)
    }

    fun i(tag: String, text: String) {
        FeedContextHolder.feedContext.getLogger().i(tag, text)
    }

    fun w(tag: String, text: String) {
        FeedContextHolder.feedContext.getLogger().w(tag, text)
    }

    fun e(tag: String, text: String) {
        FeedContextHolder.feedContext.getLogger().e(tag, text)
    }

    /**
     * When a Throwable is the third argument, Kotlin picks this overload over the vararg one, so
     * the exception is not treated as a format argument.
     */
    fun e(tag: String, text: String, ex: Throwable) {
        FeedContextHolder.feedContext.getLogger().e(tag, text, ex)
    }

    fun v(tag: String, format: String, vararg args: Any) {
        FeedContextHolder.feedContext.getLogger().v(tag, format, *args)
    }

    fun d(tag: String, format: String, vararg args: Any) {
        FeedContextHolder.feedContext.getLogger().d(tag, format, *args)
    }

    fun i(tag: String, format: String, vararg args: Any) {
        FeedContextHolder.feedContext.getLogger().i(tag, format, *args)
    }

    fun w(tag: String, format: String, vararg args: Any) {
        FeedContextHolder.feedContext.getLogger().w(tag, format, *args)
    }

    fun e(tag: String, format: String, vararg args: Any) {
        FeedContextHolder.feedContext.getLogger().e(tag, format, *args)
    }
}
