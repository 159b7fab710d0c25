/*
 * Enables JavaScript and exposes an inner object under the namespace read once from the shared
 * config at construction; both entry points turn empty or bad JSON into an empty object and run
 * the call through the shared manager, the async one posted to the UI thread.
 */
package com.bytedance.sdk.bridge.js.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.sdk.bridge.BridgeCallback;
import com.bytedance.sdk.bridge.e_2;
import com.bytedance.sdk.bridge.model.BridgeInvokeContext;
import com.bytedance.sdk.bridge.model.BridgeResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the JS bridge SDK's JsBridgeWebView: pages reach the registered bridge methods as
 * window.NAMESPACE.callSync(name, paramsJson) (returns the result JSON) and
 * window.NAMESPACE.call(name, paramsJson, callbackId) (answers through
 * window.NAMESPACE_callback(callbackId, resultJson)).
 */
public class JsBridgeWebView extends WebView {
    private final String namespace;

    public JsBridgeWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        namespace = e_2.caP.getConfig().getNamespace();
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), namespace);
    }

    private Activity activity() {
        Context c = getContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    private static JSONObject parse(String params) {
        try {
            return params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private final class Bridge {
        @JavascriptInterface
        public String callSync(String name, String params) {
            BridgeResult result = e_2.caP.call(name, parse(params), new BridgeInvokeContext(activity(), null));
            return (result != null ? result : BridgeResult.createSuccessResult(null, "success")).toJSON().toString();
        }

        @JavascriptInterface
        public void call(final String name, final String params, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    final BridgeCallback<BridgeResult> back = new BridgeCallback<BridgeResult>() {
                        @Override
                        public void onResult(BridgeResult result) {
                            evaluateJavascript("window." + namespace + "_callback && window." + namespace
                                    + "_callback(" + JSONObject.quote(callbackId) + "," + result.toJSON() + ")", null);
                        }
                    };
                    BridgeResult result = e_2.caP.call(name, parse(params), new BridgeInvokeContext(activity(), back));
                    if (result != null) back.onResult(result);
                }
            });
        }
    }
}
