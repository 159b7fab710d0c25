/*
 * Hosts the payment page in a TtOldJsWebView and turns page bridge events into PayCallback calls
 * and an activity result. The PayCallback passed to start is kept in the companion's
 * currentCallback, shared by every instance, and is cleared in onDestroy. onGotoWechat and
 * onGotoAliPay set resultOk, so a later close, back press or back-button tap finishes with
 * RESULT_OK; otherwise the result is RESULT_CANCELED. error only forwards the code and does not
 * finish the page.
 */
package com.lm.components.h5pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.lm.components.h5pay.jsb.JsCallback
import com.lm.components.h5pay.jsb.JsLogger
import com.lm.components.h5pay.jsb.PayWebViewClient
import com.lm.components.h5pay.jsb.TtOldJsWebView

class TtPayWebViewActivity : Activity() {

    val TAG = "TtPayWebViewActivity"

    var webView: TtOldJsWebView? = null
    var backButton: TextView? = null
    var resultOk: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_webview)

        webView = findViewById<View>(R.id.webview) as TtOldJsWebView
        backButton = findViewById<View>(R.id.tv_web_back) as TextView

        val url = intent!!.extras!!.getString(PayConstants.urlParamKey)!!
        val userAgent = intent!!.extras!!.getString(PayConstants.userAgentKey)!!
        // The custom agent is appended after a space to the WebView's default string rather than
        // replacing it.
        webView!!.settings.userAgentString = webView!!.settings.userAgentString + " " + userAgent

        webView!!.outerClient = PayWebViewClient(this)
        webView!!.setJsCallback(callback)

        // Remote WebView debugging is switched on only for debuggable builds on KitKat or later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                && (applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            android.webkit.WebView.setWebContentsDebuggingEnabled(true)
        }
        webView!!.loadUrl(url)

        backButton?.setOnClickListener { finishWithResult("") }
    }

    override fun onBackPressed() {
        finishWithResult("")
    }

    override fun onDestroy() {
        super.onDestroy()
        currentCallback = null
    }

    private val callback = object : JsCallback {
        override fun close() {
            JsLogger.i(TAG, "close")
            finishWithResult("")
        }

        override fun onGotoWechat() {
            JsLogger.i(TAG, "gotoWechat")
            resultOk = true
            currentCallback?.onGotoWechat()
        }

        override fun onGotoAliPay() {
            JsLogger.i(TAG, "gotoAliPayPage")
            resultOk = true
            currentCallback?.onGotoAliPay()
        }

        override fun error(code: Int) {
            JsLogger.e(TAG, "error $code", RuntimeException())
            currentCallback?.error(code)
        }
    }

    private fun finishWithResult(data: String) {
        // end is called before setResult and finish, with the same resultOk flag that chooses the
        // result code; the shown callers always pass an empty data string.
        currentCallback?.end(resultOk)

        val intent = Intent()
        intent.putExtra(PayConstants.resultDataKey, data)
        setResult(if (resultOk) Activity.RESULT_OK else Activity.RESULT_CANCELED, intent)

        finish()
    }

    companion object PayWebViewCompanion {
        var currentCallback: PayCallback? = null

        fun start(activity: Activity, intent: Intent,
                  requestCode: Int, callback: PayCallback?) {
            // Set before startActivityForResult so the new activity's callbacks can reach it.
            currentCallback = callback

            intent.setClass(activity, TtPayWebViewActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
