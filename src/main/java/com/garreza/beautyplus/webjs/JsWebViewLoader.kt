package com.garreza.beautyplus.webjs

import android.content.Context
import android.view.ViewGroup
import com.bytedance.sdk.bridge.js.webview.JsBridgeWebView

/** The page's own web view as the page's content: loads the page URL and keeps to the page's lifecycle. */
class JsWebViewLoader(private val webView: JsBridgeWebView) : WebPageView {
    private var container: ViewGroup? = null

    /** The web view shows in the container; the other arguments are not used by this loader. */
    fun attach(context: Context, container: ViewGroup, arg0: Any?, arg1: Any?, arg2: Any?) {
        this.container = container
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
    }

    fun loadUrl(url: String?) {
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        }
    }

    override fun reload() = webView.reload()

    override fun canGoBack(): Boolean = webView.canGoBack()

    override fun goBack() = webView.goBack()

    override fun setVisibility(visibility: Int) {
        webView.visibility = visibility
    }

    override fun destroy() {
        container?.removeView(webView)
        webView.destroy()
    }

    override fun onPause() = webView.onPause()

    override fun onResume() = webView.onResume()
}
