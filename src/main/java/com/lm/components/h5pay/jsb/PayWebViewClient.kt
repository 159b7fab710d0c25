package com.lm.components.h5pay.jsb

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebView
import android.webkit.WebViewClient

import org.json.JSONObject

import java.util.HashMap

class PayWebViewClient(val activity: Activity) : WebViewClient() {

    var firstLoad = true

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (url.startsWith("weixin://")) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(intent)
            } catch (e: Exception) {
            }

            return true
        } else if (url.startsWith("alipays://") || url.startsWith("alipay")) {
            return true
        } else if (url.startsWith("http") || url.startsWith("https")) {
            if (url.contains("wx.tenpay.com")) {
                if ("4.4.3" != Build.VERSION.RELEASE && "4.4.4" != Build.VERSION.RELEASE) {
                    val extraHeaders = HashMap<String, String>(1)
                    extraHeaders["Referer"] = "https://checkout.example"
                    view.loadUrl(url, extraHeaders)

                    return true
                } else {
                    // When the redirect page's own navigation to the same URL comes back here,
                    // firstLoad is false, so the redirect is not produced again. That call and
                    // later ones return false and let the WebView load the page normally.
                    if (firstLoad) {
                        // quote the url as a JS string literal so it cannot break out of the script
                        val html = "<script>window.location.href=" + JSONObject.quote(url) + ";</script>"
                        view.loadDataWithBaseURL("https://checkout.example", html, "text/html", "utf-8", null)

                        firstLoad = false
                    }
                    return false
                }
            } else if (url.contains("checkout.example")) {
                view.loadUrl(url)

                return true
            } else {
                return false
            }
        }

        return true
    }
}
