/*
 * Routes bridge log lines to whatever LogPrinter was registered, prefixing each tag with "TtJs:",
 * so "JsDispatch" is logged as "TtJs:JsDispatch". Until registerLogImp is called, every call is a
 * no-op.
 */
package com.lm.components.h5pay.jsb

object JsLogger {
    var logImp: LogPrinter? = null

    fun registerLogImp(logImp: LogPrinter) {
        this.logImp = logImp
    }

    fun v(tag: String, text: String) {
        logImp?.v("TtJs:$tag", text)
    }

    fun d(tag: String, text: String) {
        logImp?.d("TtJs:$tag", text)
    }

    fun i(tag: String, text: String) {
        logImp?.i("TtJs:$tag", text)
    }

    fun w(tag: String, text: String) {
        logImp?.w("TtJs:$tag", text)
    }

    fun e(tag: String, text: String) {
        logImp?.e("TtJs:$tag", text)
    }

    fun e(tag: String, text: String, ex: Throwable) {
        logImp?.e("TtJs:$tag", text, ex)
    }
}
