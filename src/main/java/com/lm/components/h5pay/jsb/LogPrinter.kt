/*
 * Pluggable log sink with one method per level; PayLauncher.registerLogger hands it to JsLogger.
 */
package com.lm.components.h5pay.jsb

interface LogPrinter {

    fun v(tag: String, text: String)

    fun w(tag: String, text: String)

    fun i(tag: String, text: String)

    fun d(tag: String, text: String)

    fun e(tag: String, text: String)

    fun e(tag: String, text: String, ex: Throwable)

}
