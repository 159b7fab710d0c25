/*
 * Events that the web view's dispatcher reports back to its host; TtPayWebViewActivity implements
 * them.
 */
package com.lm.components.h5pay.jsb

interface JsCallback {
    fun onGotoWechat()

    fun onGotoAliPay()

    fun close()

    fun error(errCode: Int)
}
