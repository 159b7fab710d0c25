/*
 * Bridges a WebView payment page to native code. The page hands parseMsgQueue a Base64-encoded
 * JSON array of messages, and each valid message is posted to a main-looper Handler. The handler
 * calls processJsMsg, which routes the message by func to JsNativeActions, to startPay or to the
 * JsCallback. Replies go back through sendCallbackMessage, which wraps the result and runs it in
 * the page via evaluateJs. Until setJsCallback is called, callback-driven actions such as close
 * have no effect.
 */
package com.lm.components.h5pay.jsb

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Base64
import android.webkit.WebView

import com.bytedance.common.utility.StringUtils
import com.ss.android.article.base.feature.app.jsbridge.alipay.base.PayCallback
import com.ss.android.article.base.feature.app.jsbridge.alipay.base.PayManager

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JsDispatcher(val webView: WebView, val context: Context) {

    val TAG = "JsDispatch"

    private val MSG_JS_MSG = 1

    val jsMsgWhat: Int
        get() = MSG_JS_MSG

    var callback: JsCallback? = null
    val nativeActions = JsNativeActions(context)

    /**
     * Because the Handler is bound to the main looper, messages are processed on the main thread
     * in posting order, whatever thread parseMsgQueue ran on. Messages with another what or a
     * non-JsMsg obj are ignored, and a failure in one message is logged without stopping later
     * ones.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            msg ?: return

            if (msg.what != jsMsgWhat || msg.obj !is JsMsg) {
                return
            }

            try {
                processJsMsg(msg.obj as JsMsg)
            } catch (e: Exception) {
                JsLogger.e(TAG, "[handleMessage] failed to process jsbridge msg :${msg.obj}\n$e")
            }
        }
    }

    /**
     * Decodes the Base64 text as a UTF-8 JSON array, for example
     * [{"__msg_type":"call","func":"close"}]. A missing __msg_type or a non-object entry throws
     * and abandons the rest of the batch, but entries already posted still run.
     */
    fun parseMsgQueue(msg: String) {
        try {
            val decode = Base64.decode(msg, Base64.NO_WRAP)
            val str = String(decode)
            JsLogger.i(TAG, "[parseMsgQueue] str= $str")

            val jsonArray = JSONArray(str)
            val count = jsonArray.length()
            for (i in 0 until count) {
                val jsonObject = jsonArray.getJSONObject(i)

                val jsMsg = JsMsg()
                jsMsg.type = jsonObject.getString("__msg_type")
                // __callback_id stays null when absent, which later suppresses any immediate
                // reply.
                jsMsg.callbackId = jsonObject.optString("__callback_id", null)
                jsMsg.func = jsonObject.optString("func")
                jsMsg.params = jsonObject.optJSONObject("params")
                jsMsg.version = jsonObject.optInt("JSSDK")

                // Entries with an empty type or func are dropped here, so processJsMsg never sees
                // them.
                if (StringUtils.isEmpty(jsMsg.type) || StringUtils.isEmpty(jsMsg.func)) {
                    continue
                }

                val jsMsgMessage = handler.obtainMessage(jsMsgWhat)
                jsMsgMessage.obj = jsMsg
                handler.sendMessage(jsMsgMessage)
            }

        } catch (e: Exception) {
            JsLogger.e(TAG, "[parseMsgQueue] failed to parse jsbridge msg queue :$msg\n$e")
        }
    }

    /**
     * Only "call" messages act. A reply is sent at once only when the action reports success and a
     * callback id exists. sign_pay, close and unknown funcs never reply here; sign_pay answers
     * later from its PayCallback.
     */
    private fun processJsMsg(jsMsg: JsMsg) {
        JsLogger.i(TAG, "processJsMsg :$jsMsg")
        if (jsMsg.type != "call") {
            return
        }

        var success = false
        val resultWrapper = JSONObject()

        val params = jsMsg.params

        when {
            "isAppInstalled" == jsMsg.func -> {
                success = nativeActions.isAppInstalled(params, resultWrapper)
            }
            "sign_pay" == jsMsg.func -> {
                // signPay
                startPay(params, jsMsg.callbackId, callback)
            }
            "sendNotification" == jsMsg.func -> {
                success = nativeActions.sendNotification(callback, params)
            }
            "close" == jsMsg.func -> {
                callback?.close()
            }
            else -> {

            }
        }

        if (StringUtils.isEmpty(jsMsg.callbackId)) {
            return
        }

        // isAppInstalled always reports success, so a page that passed a callback id always gets
        // {"installed": n} back.
        if (success) {
            sendCallbackMessage(jsMsg.callbackId, resultWrapper)
        }

    }

    /**
     * Builds, for example,
     * {"__msg_type":"callback","__callback_id":"cb1","__params":{"installed":1}}, leaving out
     * __params when it is null.
     */
    private fun sendCallbackMessage(callbackId: String?, params: JSONObject?) {
        try {
            val msg = JSONObject()
            msg.put("__msg_type", "callback")
            msg.put("__callback_id", callbackId)
            if (params != null) {
                msg.put("__params", params)
            }

            sendJsMessage(msg)
        } catch (e: Exception) {
        }
    }

    private fun sendJsMessage(obj: JSONObject?) {

        obj ?: return

        // The JSONObject's string form is spliced in as a JavaScript object literal argument.
        val javascript = "javascript:ToutiaoJSBridge._handleMessageFromToutiao($obj)"

        evaluateJs(javascript)
    }

    /**
     * Runs the script through evaluateJavascript only when it carries the javascript: prefix. If
     * the prefix is missing or that call throws, it falls back to loadUrl. A null script does
     * nothing.
     */
    fun evaluateJs(js: String?) {
        var result = false

        if (js != null && js.startsWith("javascript:")) {
            try {
                webView.evaluateJavascript(js, null)
                result = true
            } catch (t: Throwable) {
                if (t is IllegalStateException) {

                }
            }
        }

        if (!result) {
            try {
                webView.loadUrl(js ?: return)
            } catch (t: Throwable) {
            }

        }
    }

    fun setJsCallback(callback: JsCallback) {
        this.callback = callback
    }

    /**
     * Expects params such as {"data":{...}}; without data it reports error(1) and starts nothing.
     * Otherwise onGotoAliPay fires before the PayManager session is created, and the data is
     * passed on as its JSON text. The result returns as {"code":..,"result":..} under the original
     * callback id. A failure building that reply or starting the session reports error(2).
     */
    fun startPay(params: JSONObject?, callbackId: String?, jsCallback: JsCallback?) {
        val data = params?.optJSONObject("data")

        if (data == null) {
            jsCallback?.error(1)
            return
        }

        try {
            jsCallback?.onGotoAliPay()

            PayManager.inst().newSession(context, data.toString(), object : PayCallback {
                override fun onPayResult(sscode: Int, result: String?) {

                    val jo = JSONObject()
                    try {
                        jo.put("code", sscode)
                        jo.put("result", result)
                        sendCallbackMessage(callbackId, jo)
                    } catch (e: JSONException) {
                        jsCallback?.error(2)
                    }

                }
            }).start()
        } catch (e: Exception) {
            jsCallback?.error(2)
        }
    }
}
