/*
 * Logging contract to implement and assign to SubscribeLog.logger: one method per level, plus an
 * error variant that takes a Throwable.
 */
package com.lm.components.subscribe.support

interface SubscribeLogger {
    fun v(tag: String, text: String)
    fun d(tag: String, text: String)
    fun i(tag: String, text: String)
    fun w(tag: String, text: String)
    fun e(tag: String, text: String)
    fun e(tag: String, text: String, ex: Throwable)
}
