/*
 * A WebView screen built from intent extras: an optional title bar with a back arrow, then a
 * WebView that loads the link, with a Referer header when one is given. The static factories fill
 * the extras, and each one builds on newIntent. Every resource request is offered to
 * OfflineResourceLoader first, and it goes to the network only when the loader returns null. An
 * open page finishes when ACTION_FINISH_ALL is sent through LocalBroadcastManager, and each
 * activity keeps its own injected flag for CJPayWebContext callers.
 */
package com.android.ttcjpaysdk.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

import com.android.ttcjpaysdk.offline.OfflineResourceLoader;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;

/**
 * The cashier's web page: H5 cashier, agreements, help and WeChat H5 pay. Its resources are served
 * from the offline packages when they hold them.
 */
public class H5Activity extends Activity implements CJPayWebContext {
    /**
     * Extra keys. KEY_IS_FULL carries a string, KEY_FULL_PAGE an int and KEY_SHOW_TITLE a boolean.
     */
    public static final String KEY_URL = "link";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SHOW_TITLE = "show_title";
    public static final String KEY_IS_FULL = "is_full";
    public static final String KEY_TITLE_COLOR = "title_bar_color";
    public static final String KEY_BACK_COLOR = "back_button_color";
    public static final String KEY_FULL_PAGE = "full_page";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_SHOW_LOADING = "show_loading";
    public static final String KEY_REFERER = "referer";

    private static final String WX_REFERER = "https://checkout.example";
    /**
     * Every open instance registers for this action, so one broadcast closes all of them, not only
     * the top page.
     */
    public static final String ACTION_FINISH_ALL = "com.android.ttcjpaysdk.ttcjpaywebview.finish.all.h5.activity.action";

    private WebView webView;
    private boolean injected;
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public static Intent newIntent(Context context, String url, String title, boolean showTitle, String isFull,
                                   String titleColor, String backButtonColor) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_SHOW_TITLE, showTitle);
        intent.putExtra(KEY_IS_FULL, isFull);
        intent.putExtra(KEY_TITLE_COLOR, titleColor);
        intent.putExtra(KEY_BACK_COLOR, backButtonColor);
        return intent;
    }

    public static Intent createIntent(Context context, String url, String title, boolean showTitle, String isFull, String titleColor) {
        // The same as newIntent, with a fixed black back arrow.
        return newIntent(context, url, title, showTitle, isFull, titleColor, "#000000");
    }

    public static Intent newCashDeskIntent(Context context, String url, boolean showTitle, int fullPage, String title,
                                           Boolean isTransparent, String extra) {
        // A fullPage of 1 becomes isFull "1" and any other value becomes "0". The raw int is also
        // stored under KEY_FULL_PAGE, with a white title bar and a black arrow.
        Intent intent = newIntent(context, url, title, showTitle, fullPage == 1 ? "1" : "0", "#ffffff", "#000000");
        intent.putExtra(KEY_FULL_PAGE, fullPage);
        intent.putExtra(KEY_EXTRA, extra);
        return intent;
    }

    public static Intent newModalIntent(Context context, String url, boolean showTitle, int fullPage, String title,
                                        Boolean isTransparent, String extra, boolean hideStatusBar, boolean showLoading) {
        Intent intent = newCashDeskIntent(context, url, showTitle, fullPage, title, isTransparent, extra);
        // Adds the loading flag on top of the cash-desk extras.
        intent.putExtra(KEY_SHOW_LOADING, showLoading);
        return intent;
    }

    /** WeChat H5 pay: opens sdk_info.url with the merchant page as Referer, as WeChat requires. */
    public static void open(Activity activity, JSONObject sdkInfo) {
        // A missing url makes optString return an empty string, which onCreate treats as no link,
        // so it finishes at once. No title bar is shown.
        Intent intent = createIntent(activity, sdkInfo.optString("url"), "", false, "1", "#ffffff");
        // A present Referer sends onCreate down the header-carrying load.
        intent.putExtra(KEY_REFERER, WX_REFERER);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        if (intent.getBooleanExtra(KEY_SHOW_TITLE, false)) {
            LinearLayout titleBar = new LinearLayout(this);
            titleBar.setGravity(Gravity.CENTER_VERTICAL);
            // Bad or missing colours fall back to a white bar and a black arrow.
            titleBar.setBackgroundColor(parseColor(intent.getStringExtra(KEY_TITLE_COLOR), Color.WHITE));
            TextView back = new TextView(this);
            // A text arrow serves as the back button and follows the same back logic as the system
            // key.
            back.setText("\u2190");
            back.setTextSize(20);
            back.setTextColor(parseColor(intent.getStringExtra(KEY_BACK_COLOR), Color.BLACK));
            int padding = CJPayBasicUtils.dpToPx(this, 12);
            back.setPadding(padding, padding, padding, padding);
            back.setOnClickListener(v -> onBackPressed());
            TextView title = new TextView(this);
            title.setText(intent.getStringExtra(KEY_TITLE));
            title.setTextColor(Color.BLACK);
            titleBar.addView(back);
            titleBar.addView(title);
            root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // WebView calls this off the main thread. A non-null offline response is served in
                // place of the network.
                WebResourceResponse offline = OfflineResourceLoader.getInstance().interceptRequest(H5Activity.this, request.getUrl().toString());
                return offline != null ? offline : super.shouldInterceptRequest(view, request);
            }
        });
        // Zero height with weight 1 lets the WebView fill all the space below the title bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Registered before the URL check, so the early finish below still reaches onDestroy,
        // which unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH_ALL));

        String url = intent.getStringExtra(KEY_URL);
        // A missing or empty link closes the page before anything loads.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        String referer = intent.getStringExtra(KEY_REFERER);
        // Among these factories, only open sets a Referer. Other pages load with no extra headers.
        if (referer != null) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", referer);
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }

    private static int parseColor(String color, int fallback) {
        try {
            // Null or empty input returns the fallback, and so does a string Color.parseColor
            // rejects.
            return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first; the activity closes only when no page is left to
        // return to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean isInjected() {
        // False for each new activity until a caller sets it.
        return injected;
    }

    @Override
    public void setInjected(boolean injected) {
        this.injected = injected;
    }
}
