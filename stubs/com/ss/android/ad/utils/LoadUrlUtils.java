// Stand-in for the ByteDance ad SDK's LoadUrlUtils (no public artifact): loads a URL or
// javascript: call into a WebView.
package com.ss.android.ad.utils;

import android.webkit.WebView;

public final class LoadUrlUtils {
    private LoadUrlUtils() {}

    public static void loadUrl(WebView view, String url) {
        if (view != null && url != null) view.loadUrl(url);
    }
}
