/*
 * A WebView that receives page bridge requests through console messages. Each message is parsed as
 * a URI, and only URIs with the custom scheme whose host is in HOST_SET are posted to a
 * main-looper Handler. The handler passes just the private and dispatch_message hosts on to
 * checkBridgeSchema. That method either asks the page to flush its queue through
 * JsDispatcher.evaluateJs or hands a fetched queue JSON to parseMsgQueue. Page navigations go to
 * outerClient when it is set; otherwise they load in place. Exceptions at each stage are
 * swallowed.
 */
package com.lm.components.h5pay.jsb

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.common.utility.u
import java.util.HashMap

class TtOldJsWebView : TTBaseWebView {

    val TAG = "TtOldJsWebView"
    var outerClient: WebViewClient? = null

    /**
     * Hosts accepted by canHandleUri; only containsKey is checked, so the Boolean values play no
     * role.
     */
    val HOST_SET = HashMap<String, Boolean>()
    val SCHEMA_PREFIX = "bytedance://"
    val MSG_LOCAL_EVENT = 1
    /**
     * Built during construction from this view and its context; a JsCallback reaches it through
     * setJsCallback.
     */
    val msgDispatch = JsDispatcher(this, context)

    private val jsWebViewClient = JsWebViewClient()
    private val messageHandler = JsMessageHandler(Looper.getMainLooper())

    init {
        HOST_SET.put("log_event", true)
        HOST_SET.put("log_event_v3", true)
        HOST_SET.put("download_app", true)
        HOST_SET.put("disable_swipe", true)
        HOST_SET.put("enable_swipe", true)
        HOST_SET.put("disable_overlay", true)
        HOST_SET.put("view_image_list", true)
        HOST_SET.put("refresh_user_info", true)
        HOST_SET.put("close_current_page", true)
        HOST_SET.put("private", true)
        HOST_SET.put("dispatch_message", true)
        HOST_SET.put("domReady", true)
        HOST_SET.put("renderFinish", true)
        HOST_SET.put("temai_goods_event", true)
        HOST_SET.put("tryUseTranscoding", true)
        HOST_SET.put("set_brightness", true)
        HOST_SET.put("alog", true)
    }

    fun setJsCallback(callback: JsCallback) {
        msgDispatch.setJsCallback(callback)
    }

    private val chromeClient = JsChromeClient()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Both clients are fields set in initializers, which run before the secondary constructor
     * bodies, so they are non-null here.
     */
    private fun init() {
        webChromeClient = chromeClient
        webViewClient = jsWebViewClient
    }

    inner class JsChromeClient : WebChromeClient() {

        // Bridge messages arrive as bytedance:// URLs in the console output
        @Deprecated("")
        override fun onConsoleMessage(message: String, lineNumber: Int, sourceID: String) {
            try {
                tryDispatchUrl(message)
            } catch (e: Exception) {
            }

        }
    }

    inner class JsMessageHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {

            if (msg == null) {
                return
            }
            if (msg.what == MSG_LOCAL_EVENT) {
                try {

                    var uri: Uri? = null
                    // Anything other than a Uri in obj is ignored.
                    if (msg.obj is Uri) {
                        uri = msg.obj as Uri
                    }
                    if (uri != null) {
                        handleBridgeUri(uri)
                    }
                } catch (ignored: Exception) {
                }

            }
        }
    }

    private fun canHandleUri(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        try {
            // With the expected scheme, a host such as log_event is accepted, while a host not in
            // HOST_SET, or a null host, is rejected.
            if ("bytedance" != uri.scheme) {
                return false
            }

            val host = uri.host
            return HOST_SET.containsKey(host)
        } catch (ignored: Exception) {
        }

        return false
    }

    private fun tryDispatchUrl(url: String): Boolean {

        if (u.isEmpty(url)) {
            return false
        }
        var result = false
        try {

            val uri = Uri.parse(url)

            if (canHandleUri(uri)) {
                result = true
                // Dispatch is asynchronous: the method returns true as soon as the message is
                // queued, before the URI is handled.
                val message = messageHandler.obtainMessage(MSG_LOCAL_EVENT)
                message.obj = uri
                messageHandler.sendMessage(message)
            }
        } catch (ignored: Exception) {
        }

        return result
    }

    fun handleBridgeUri(uri: Uri) {
        try {
            val host = uri.host
            // Other listed hosts, such as log_event, pass canHandleUri but have no effect here.
            if ("private" == host || "dispatch_message" == host) {
                checkBridgeSchema(uri.toString())
            }
        } catch (ignored: Exception) {
        }

    }

    fun checkBridgeSchema(url: String?) {
        if (url == null) {
            return
        }
        if (!url.startsWith(SCHEMA_PREFIX)) {
            return
        }
        val tokenFetchQueue = SCHEMA_PREFIX + "dispatch_message/"
        val tokenSetResult = SCHEMA_PREFIX + "private/setresult/"
        try {
            // The fetch-queue signal must match exactly, including the trailing slash with nothing
            // after it.
            if (url == tokenFetchQueue) {
                msgDispatch.evaluateJs("javascript:ToutiaoJSBridge._fetchQueue()")
            } else if (url.startsWith(tokenSetResult)) {
                // payload after the prefix is "<callId>&<json>"
                val start = url.indexOf('&', tokenSetResult.length)
                // Example: private/setresult/SCENE_FETCHQUEUE&[...] gives callId SCENE_FETCHQUEUE
                // and json [...]. Any other callId, an empty json or a missing ampersand is
                // dropped.
                if (start > 0) {
                    val callId = url.substring(tokenSetResult.length, start)
                    val json = url.substring(start + 1)
                    if ("SCENE_FETCHQUEUE" == callId && json.isNotEmpty()) {
                        msgDispatch.parseMsgQueue(json)
                    }
                } else {
                    return
                }
            }
        } catch (e: Exception) {
        }

    }

    inner class JsWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            JsLogger.i(TAG, "shouldOverrideUrlLoading:$url")

            // Without an outer client, every navigation is loaded into this view and reported as
            // handled.
            if (outerClient == null) {
                view.loadUrl(url)
                return true
            }

            // When an outer client is set, the decision is left entirely to it;
            // TtPayWebViewActivity installs a PayWebViewClient.
            return outerClient!!.shouldOverrideUrlLoading(view, url)
        }
    }

}
