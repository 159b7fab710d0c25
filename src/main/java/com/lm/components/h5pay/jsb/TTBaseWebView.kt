package com.lm.components.h5pay.jsb

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The pay page's WebView: JavaScript and DOM storage on, as the H5 cashier needs them.
 */
open class TTBaseWebView : WebView {

    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setup()
    }

    private fun setup() {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
