/*
 * Forwards log calls to a pluggable SubscribeLogger and adds the prefix "Sub:" to every tag.
 */
package com.lm.components.subscribe.support

object SubscribeLog {

    /**
     * Null by default, so every log call is silently dropped until a logger is assigned.
     */
    var logger: SubscribeLogger? = null

    fun v(tag: String, text: String) {
        // A tag of "Pay" reaches the logger as "Sub:Pay".
        logger?.v("Sub:$tag", text)
    }

    fun d(tag: String, text: String) {
        logger?.d("Sub:$tag", text)
    }

    fun i(tag: String, text: String) {
        logger?.i("Sub:$tag", text)
    }

    fun w(tag: String, text: String) {
        logger?.w("Sub:$tag", text)
    }

    fun e(tag: String, text: String) {
        logger?.e("Sub:$tag", text)
    }

    fun e(tag: String, text: String, ex: Throwable) {
        logger?.e("Sub:$tag", text, ex)
    }

}
