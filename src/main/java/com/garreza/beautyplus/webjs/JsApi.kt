package com.garreza.beautyplus.webjs

import org.json.JSONObject

/**
 * Hands a finished JS task's result back to the page: a callback message for the page's
 * ToutiaoJSBridge with the call's callback id, the way the page's calls came in (the message
 * queue). Only the page's own web view has a bridge; the splash ad's browser gets nothing.
 */
object JsApi {
    @JvmStatic
    fun handleCommon(webView: WebPageView?, callbackId: String, params: JSONObject?) {
        val page = webView as? JsWebViewLoader ?: return
        val message = JSONObject()
            .put("__msg_type", "callback")
            .put("__callback_id", callbackId)
            .put("__params", params ?: JSONObject())
        page.loadUrl("javascript:ToutiaoJSBridge._handleMessageFromToutiao($message)")
    }

    @JvmStatic
    fun handleApp(webView: WebPageView?, callbackId: String, params: JSONObject?) = handleCommon(webView, callbackId, params)
}
