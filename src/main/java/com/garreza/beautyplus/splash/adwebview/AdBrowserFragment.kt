/*
 * onCreateView builds the web view in code and keeps it in webView. The WebPageView methods and
 * the pause and resume hooks all forward to it through null-safe calls, so a call made before
 * onCreateView or after destroy does nothing.
 */
package com.garreza.beautyplus.splash.adwebview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.garreza.beautyplus.webjs.WebPageView

/**
 * A splash ad's landing page in the web page: loads the "url" of the ad's arguments
 * (AdWebViewBrowserFragment.ArgumentsBuilder) in a plain web view.
 */
class AdBrowserFragment : Fragment(), WebPageView {
    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = WebView(inflater.context)
        view.settings.javaScriptEnabled = true
        view.webViewClient = WebViewClient()
        // A missing or empty "url" argument loads nothing and leaves a blank view.
        arguments?.getString("url")?.takeIf { it.isNotEmpty() }?.let { view.loadUrl(it) }
        webView = view
        return view
    }

    override fun reload() {
        webView?.reload()
    }

    /**
     * Comparing with true turns a missing web view into false instead of null.
     */
    override fun canGoBack(): Boolean = webView?.canGoBack() == true

    override fun goBack() {
        webView?.goBack()
    }

    override fun setVisibility(visibility: Int) {
        webView?.visibility = visibility
    }

    override fun destroy() {
        webView?.destroy()
        // Clearing the field after destroy stops later reload, goBack or lifecycle calls from
        // reaching the destroyed WebView.
        webView = null
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }
}
