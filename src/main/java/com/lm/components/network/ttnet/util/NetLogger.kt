/*
 * Wraps android.util.Log with one method per level, each passing its tag, message and optional
 * throwable straight through and returning Log's int result.
 */
package com.lm.components.network.ttnet.util

import android.util.Log

class NetLogger {
    fun v(tag: String, msg: String = "") = Log.v(tag, msg)
    /**
     * Because msg has a default but comes before the required tr, a caller who leaves out msg must
     * pass tr by name.
     */
    fun v(tag: String, msg: String = "", tr: Throwable) = Log.v(tag, msg, tr)

    fun d(tag: String, msg: String = "") = Log.d(tag, msg)
    fun d(tag: String, msg: String = "", tr: Throwable) = Log.d(tag, msg, tr)

    fun i(tag: String, msg: String = "") = Log.i(tag, msg)
    fun i(tag: String, msg: String = "", tr: Throwable) = Log.i(tag, msg, tr)

    fun w(tag: String, msg: String = "") = Log.w(tag, msg)
    fun w(tag: String, msg: String = "", tr: Throwable) = Log.w(tag, msg, tr)
    fun w(tag: String, tr: Throwable) = Log.w(tag, tr)

    fun e(tag: String, msg: String = "") = Log.e(tag, msg)
    fun e(tag: String, msg: String, tr: Throwable) = Log.e(tag, msg, tr)
}
