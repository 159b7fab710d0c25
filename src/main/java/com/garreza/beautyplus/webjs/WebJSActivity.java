/*
 * Hosts a web page under a bar with back, close, share and feedback buttons, in one of two modes
 * picked by an intent flag. One mode places an AdBrowserFragment in the container. The other
 * builds a JsBridgeWebView wrapped by JsWebViewLoader and drives it directly. onCreate folds the
 * incoming intent into one page-URL extra, initSettings rejects empty and local-file URLs, and
 * initWebView rewrites the URL (cache timestamp, then placeholders) before loading it. Page
 * navigation goes through mWebViewClient, which loads most web URLs in place and sends other
 * schemes to external activities, the bridge queue parser or the store. Bridge calls reach
 * JsTaskDispatcher, bound in onCreate and detached in onDestroy, and file-chooser requests are
 * answered through a bottom menu and onActivityResult.
 */
package com.garreza.beautyplus.webjs;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.decorate.ShareUtils;
import com.garreza.beautyplus.mainpage.MainActivity;
import com.garreza.beautyplus.share.ShareItem;
import com.garreza.beautyplus.share.ShareType;
import com.garreza.beautyplus.share.ShareView;
import com.garreza.beautyplus.splash.adwebview.AdBrowserFragment;
import com.garreza.beautyplus.uimodule.base.FuActivity;
import com.garreza.beautyplus.uimodule.widget.PermissionDialog;
import com.garreza.beautyplus.webjs.context.CallContext;
import com.garreza.beautyplus.webjs.task.ClientShareManager;
import com.garreza.beautyplus.webjs.widget.MenuChooseLayout;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.sdk.bridge.js.webview.JsBridgeWebView;
import com.lemon.brush.report.BrushReporter;
import com.lemon.faceu.common.compatibility.DeviceCompat;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.diff.AppConfig;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.common.metrics.CrashReporter;
import com.lemon.faceu.common.permission.AppSettingsHelper;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.utils.FileUriUtils;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.ltcommon.reflect.NetworkMonitor;
import com.lemon.ltcommon.reflect.PermissionCallback;
import com.lemon.ltcommon.reflect.PermissionUtils;
import com.lm.components.componentfeedback.ui.MyFeedbackActivity;
import com.lm.components.share.facebook.FacebookShare;
import com.lm.components.share.instagram.InstagramShare;
import com.lm.components.share.line.LineShare;
import com.lm.components.share.more.MoreShare;
import com.lm.components.share.qq.QqShare;
import com.lm.components.share.qq.QzoneShare;
import com.lm.components.share.twitter.TwitterShare;
import com.lm.components.share.wechat.MomentShare;
import com.lm.components.share.wechat.WechatShare;
import com.lm.components.share.weibo.WeiboShare;
import com.lm.components.share.whatsapp.WhatsappShare;
import com.lm.components.share.zalo.ZaloShare;
import com.lm.components.utils.StringUtils2;
import com.ss.android.ad.utils.LoadUrlUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ViewProvider so that dispatched JS tasks can reach the share panel and the title
 * view. webView holds whichever WebPageView the chosen mode created. Lifecycle and back handling
 * null-check it, because the fragment path sets it only when the intent has extras.
 */
public class WebJSActivity extends FuActivity implements View.OnClickListener, ViewProvider {

    /**
     * Every bridge URL must start with this prefix; handleBridgeUrl ignores anything else, and the
     * setresult offset is derived from its length.
     */
    private static final String SCHEMA_PREFIX = "bytedance://";

    private static final String TAG = "WebJSActivity";

    /**
     * Compared with equals against the page-supplied isShow value, so only this exact lowercase
     * string shows the share button.
     */
    private static final String TRUE = "true";

    //占位符定义
    private static final String UID_PLACEHOLDER = "__UID__";
    /**
     * Tokens that replaceUrlPlaceholders substitutes in the page URL; the user-id token above is
     * hashed, while these are inserted as they are.
     */
    private static final String DID_PLACEHOLDER = "__DID__";
    private static final String REGION_PLACEHOLDER = "__REGION__";
    private static final String LANGUAGE_PLACEHOLDER = "__LAN__";

    /**
     * Marker query parameter; addCacheTimestamp appends a fresh cache_ts value after each
     * occurrence, whether it is plain or URL-encoded.
     */
    private static final String CACHE_TS_PARAM = "add_cache_ts=true";
    /**
     * isNotLocalFile compares URLs against this prefix without regard to case.
     */
    private static final String FILE_SCHEME = "file://";

    private TextView backButton;
    private TextView closeButton;
    private TextView titleView;
    private TextView reloadingView;
    private TextView shareButton;
    private TextView feedbackButton;
    private ShareView shareView;
    private ProgressBar progressBar;
    private PermissionDialog cameraPermissionDialog;
    private View fadeView;
    private MenuChooseLayout menuChooseLayout;
    private FrameLayout webViewContainer;
    private WebPageView webView;
    /**
     * The WebView waits for onReceiveValue on a held callback; cancelFileChooser answers null and
     * clears the field so that a later page request can proceed.
     */
    private ValueCallback<Uri> fileChooserCallback = null;
    private ValueCallback<Uri[]> fileChooserCallbacks;
    /**
     * Captured once by globalLayoutListener; until the menu lays out with a nonzero height it
     * stays 0 and animateMenu has no distance to travel.
     */
    private int menuHeight;

    /**
     * True from the start of an animation until onAnimationEnd runs; fadeClickListener ignores
     * taps during that time, so a reverse slide cannot start on top of a running one.
     */
    private boolean isAnimating = false;
    /**
     * Set by the error callbacks only for the main page URL and cleared only by the reload button;
     * onPageFinished shows the error view while it is set.
     */
    private boolean mIsError = false;
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * From the key_empty_title extra; when true, titles received from the page never replace the
     * bar text.
     */
    private boolean hideTitle;
    /**
     * Absolute path of the last file created for a camera capture; the camera result is read from
     * this path rather than from the returned intent.
     */
    private String cameraImagePath;

    /**
     * Passed with every dispatched bridge call and with the back and share reports; stays empty
     * when the intent does not carry it.
     */
    private String projectName = "";
    private String enterFrom = "";

    /**
     * The URL actually loaded after initWebView rewrites it; the error callbacks compare request
     * URLs against this exact string.
     */
    private String pageUrl;
    // 判断是不是字节自己的webview
    private boolean isByteDanceWebView = false;
    // 当退出的时候是否需要启动主页，默认需要。
    private boolean needGoMain = true;
    // 上一个链接的url
    private String lastUrl = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are normalized before super.onCreate, so the page-URL extra is in place before
        // any later setup reads it. In fragment mode the intent is left untouched. Otherwise a
        // deep-link Uri whose host is web or jumptobrowser supplies its url query parameter;
        // failing that, a plain url extra is used.
        Intent intent = getIntent();
        isByteDanceWebView = intent.getBooleanExtra("is_byteDance_webView", false);
        needGoMain = intent.getBooleanExtra("need_go_main", true);
        if (intent.getExtras() != null) {
            if (isByteDanceWebView) {
                // 由AdBrowserFragment加载，不处理url
            } else {
                Uri uri = intent.getParcelableExtra("uri_cmd_full");
                if (uri != null && ("web".equals(uri.getHost()) || "jumptobrowser".equals(uri.getHost()))) {
                    String url = uri.getQueryParameter("url");
                    // A literal url value of config means the address comes from a stored
                    // preference string instead of from the link.
                    if ("config".equals(url)) {
                        //如果从config中拿
                        url = PreferenceStore.getInstance().getString(20195, "");
                    }
                    if (StringUtils2.isEmpty(url)) {
                        // finish() does not stop the rest of onCreate; super.onCreate and the
                        // dispatcher bind still run.
                        finish();
                    } else {
                        // Both link branches write the same extra, which initSettings later reads.
                        intent.putExtra("web_js_activity_arg_page_url", url);
                    }
                } else if (intent.hasExtra("url")) {
                    final String linkUrl = intent.getStringExtra("url");
                    if (StringUtils2.isEmpty(linkUrl)) {
                        finish();
                    } else {
                        FuLog.i(TAG, "linkUrl:" + linkUrl);
                        intent.putExtra("web_js_activity_arg_page_url", linkUrl);
                    }
                }
            }
        }
        if (intent.hasExtra("web_js_project_name")) {
            projectName = intent.getStringExtra("web_js_project_name");
        }
        if (intent.hasExtra("brush_enter_from")) {
            enterFrom = intent.getStringExtra("brush_enter_from");
        }
        // The translucent window format is set before super.onCreate runs.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        // Binds a new JsBridgeHandler, with this activity as view provider, to the shared
        // dispatcher; onDestroy detaches it.
        JsTaskDispatcher.Companion.getInstance().bind(new JsBridgeHandler(), this);
    }

    /**
     * Changes the caller's intent: it sets this class as the target and stores the mode flag that
     * onCreate reads. All other extras pass through unchanged.
     */
    public static void start2(Activity activity, Intent intent, boolean isByteDance) {
        intent.setClass(activity, WebJSActivity.class);
        intent.putExtra("is_byteDance_webView", isByteDance);
        activity.startActivity(intent);
    }

    /**
     * Same as start2 but started with a request code, so the caller receives onActivityResult when
     * this activity finishes.
     */
    public static void startForResult(Activity activity, Intent intent, boolean isByteDance, int requestCode) {
        intent.setClass(activity, WebJSActivity.class);
        intent.putExtra("is_byteDance_webView", isByteDance);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initContent(FrameLayout container, Bundle savedInstanceState) {
        // Views must exist before listeners are bound. Only the self-driven mode needs
        // initSettings, because the fragment loads its own content.
        initViews();
        bindListeners();
        if (!isByteDanceWebView) {
            initSettings();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only delegates to super; a new intent delivered to an existing instance does not change
        // the loaded page.
        super.onNewIntent(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_js_layout;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    private void initViews() {
        backButton = findViewById(R.id.tv_web_back);
        closeButton = findViewById(R.id.tv_web_close);
        titleView = findViewById(R.id.tv_web_title);
        shareButton = findViewById(R.id.tv_web_share);
        feedbackButton = findViewById(R.id.tv_web_my_feedback);
        // The close button starts hidden; ProgressChromeClient shows it once the page has back
        // history.
        closeButton.setVisibility(View.GONE);
        menuChooseLayout = findViewById(R.id.menu_choose_container);
        fadeView = findViewById(R.id.bg_fade_view);
        progressBar = findViewById(R.id.loading_view);
        reloadingView = findViewById(R.id.tv_reloading);
        webViewContainer = findViewById(R.id.js_webview_container);
        hideTitle = getIntent().getBooleanExtra("key_empty_title", false);
        // Clears the error flag before the reload finishes, so onPageFinished for the new load can
        // hide the error view again; in fragment mode webView is the fragment.
        reloadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.reload();
                    mIsError = false;
                    showErrorView(false);
                }
            }
        });
        initShareButton();
        // In fragment mode the title comes from the intent, and the splash flag sets the
        // reporter's source. The fragment is created here, so webView is set before bindListeners
        // runs.
        if (isByteDanceWebView) {
            String title = getIntent().getStringExtra("key_title");
            if (getIntent().getBooleanExtra("key_is_from_splash", false)) {
                BrushReporter.INSTANCE.setEnterFrom("splash");
            }
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            initFragment();
        }
        initFeedbackButton();
    }

    private void initFragment() {
        // The fragment receives the nested BUNDLE_EXTRA bundle, not the full extras. A fragment
        // commit is asynchronous, so the fragment attaches later even though webView refers to it
        // at once.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            AdBrowserFragment adBrowserFragment = new AdBrowserFragment();
            adBrowserFragment.setArguments(bundle.getBundle("BUNDLE_EXTRA"));
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.js_webview_container, adBrowserFragment)
                    .commit();
            webView = adBrowserFragment;
        }
    }

    private void initShareButton() {
        // The share button starts hidden; only the page's LMToggleMenuShare call can reveal it.
        shareButton.setVisibility(View.GONE);
        shareButton.setTextColor(Color.BLACK);
        shareButton.setOnClickListener(this);
    }

    private void initFeedbackButton() {
        // The feedback entry appears, with its listener, only when the intent asks for it.
        if (getIntent().getBooleanExtra("web_js_activity_arg_has_feedback", false)) {
            feedbackButton.setVisibility(View.VISIBLE);
            feedbackButton.setOnClickListener(this);
        }
    }

    private void setShareButtonVisible(boolean visible) {
        if (visible) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        menuChooseLayout.setListener(menuChooseListener);
        fadeView.setOnClickListener(fadeClickListener);
        // The layout listener records the menu height for the slide animation; back and close both
        // go to this activity's onClick.
        menuChooseLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void initSettings() {
        // Reads the extra that onCreate normalized; an empty value finishes the activity before
        // any WebView is built.
        pageUrl = getIntent().getStringExtra("web_js_activity_arg_page_url");
        // 如果是空的话，退出当前的页面，拿不到url的话，加载不出来数据
        if (StringUtils2.isEmpty(pageUrl)) {
            finish();
            return;
        }
        // 防止本地文件被探测
        if (isNotLocalFile(pageUrl)) {
            initWebView();
        } else {
            // A file: URL in either spelling finishes the activity without loading anything.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Back reports the event and then steps through history. Close skips history entirely and,
        // in fragment mode, opens the main page regardless of need_go_main. Share reports the
        // event and then opens the share panel.
        switch (v.getId()) {
            case R.id.tv_web_back:
                ClientShareManager.Companion.getInstance().reportBack(pageUrl,projectName);
                handleBack();
                break;
            case R.id.tv_web_close:
                if (isByteDanceWebView) {
                    goToMainPage();
                }
                finish();
                break;
            case R.id.tv_web_my_feedback:
                openFeedback();
                break;
            case R.id.tv_web_share:
                ClientShareManager.Companion.getInstance().reportShare(pageUrl,projectName);
                share();
                break;
            default:
                break;
        }
    }

    private void goToMainPage() {
        // Starts MainActivity with no extra flags; every caller finishes this activity right
        // after.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void handleBack() {
        // History comes first; only at the root does the screen exit. In fragment mode it first
        // opens the main page when the need_go_main extra (default true) allows it.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (isByteDanceWebView && needGoMain) {
                // 广告跳转进来的处理
                goToMainPage();
            }
            finish();
        }
    }

    private void openFeedback() {
        // The click is reported before the feedback screen opens.
        ReportManager.report("click_my_feedback_icon");
        Intent intent = new Intent(this, MyFeedbackActivity.class);
        startActivity(intent);
    }

    @NotNull
    @Override
    public ShareView getShareView() {
        // The share view is created lazily on first request, so dispatcher tasks always receive an
        // instance.
        return getOrCreateShareView();
    }

    @NotNull
    @Override
    public TextView getTitleView() {
        return titleView;
    }

    private void showFileChooserMenu(ValueCallback<Uri> filePathCallback) {
        // Stores the single-value callback and slides the menu in; the user's choice comes back
        // through menuChooseListener.
        this.fileChooserCallback = filePathCallback;
        toggleMenu(true);
    }

    private void showFileChooserMenuMulti(ValueCallback<Uri[]> filePathCallback) {
        // Called from onShowFileChooser; deliverFileResult or cancelFileChooser later answers the
        // stored callback.
        this.fileChooserCallbacks = filePathCallback;
        toggleMenu(true);
    }

    private boolean handleIntentUrl(WebView mWebView, String url) {
        // Handles only intent: URIs; any other URL returns false so the caller can try its other
        // handlers.
        if (url.startsWith("intent:")) {
            getPackageManager();
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // 网页传入的intent只允许打开可浏览的外部页面
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // A resolving target starts directly. Otherwise the browser_fallback_url extra is
                // tried, and after that the store page for the intent's package. Any exception,
                // including a parse error, is logged and yields false.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    return true;
                }
                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                if (fallbackUrl != null) {
                    // A fallback with a web scheme (https, http or wss) loads in this WebView; any
                    // other scheme goes to an external ACTION_VIEW activity in a new task.
                    if (!(fallbackUrl.startsWith("https://") || fallbackUrl.startsWith("http://") || fallbackUrl.startsWith("wss://"))) {
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(browserIntent);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mWebView.loadUrl(fallbackUrl);
                        return true;
                    }
                }
                // Reached when nothing resolved and there was no fallback, or when launching a
                // non-web fallback threw; openMarket ignores a null or empty package.
                openMarket(intent.getPackage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean handleAppsFlyerLink(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String target = uri.getQueryParameter("af_dp");
        if (!StringUtils2.isEmpty(target)) {
            Intent appIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(target));
            if (appIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(appIntent);
            } else {
                Uri originUri = Uri.parse(url);
                openMarket(originUri.getLastPathSegment() + "&" + originUri.getQuery());
            }
            return true;
        }
        return false;
    }

    private void openMarket(String packageName) {
        // A null or empty package does nothing.
        if (StringUtils2.isEmpty(packageName)) {
            return;
        }
        PackageManager packageManager = getPackageManager();
        // Tries the market: scheme first. If no app handles it, the same intent is reused with the
        // web store details page and started without a resolve check.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + packageName));
        if (marketIntent.resolveActivity(packageManager) != null) {
            startActivity(marketIntent);
        } else {
            marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(marketIntent);
        }
    }

    private boolean isGpSchema(String url) {
        // Empty URLs never match; otherwise the decision belongs to AppConfig.verifyGpSchema. A
        // match sends even an http(s) URL down the external-handler branch of
        // shouldOverrideUrlLoading.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return AppConfig.verifyGpSchema(url);
    }

    private boolean handleBytedanceScheme(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Any URL with the bridge scheme is consumed and returns true. Only the private and
        // dispatch_message hosts reach handleBridgeUrl; other hosts are dropped.
        if ("bytedance".equals(uri.getScheme())) {
            String host = uri.getHost();
            FuLog.e(TAG, "host:%s", host);
            if ("private".equals(host) || "dispatch_message".equals(host)) {
                handleBridgeUrl(view, url);
            }
            return true;
        }
        return false;
    }

    /**
     * The exact dispatch_message/ form runs the page's queue-fetch JavaScript, whose reply arrives
     * as a setresult URL of the form sign&data. The sign starts 30 characters in (12 for
     * SCHEMA_PREFIX plus 18 for private/setresult/) and runs to the first & after that. Only
     * SCENE_FETCHQUEUE with non-empty data is parsed.
     */
    public void handleBridgeUrl(WebView view, String url) {
        if (url == null) {
            return;
        }
        if (!url.startsWith(SCHEMA_PREFIX)) {
            return;
        }
        try {
            if (url.equals(SCHEMA_PREFIX + "dispatch_message/")) {
                if (view != null) {
                    LoadUrlUtils.loadUrl(view, "javascript:ToutiaoJSBridge._fetchQueue()");
                }
            } else if (url.startsWith("bytedance://private/setresult/")) {
                int start = (SCHEMA_PREFIX + "private/setresult/").length();
                int nSep = url.indexOf('&', start);
                // indexOf searching from offset 30 cannot return 0, so this test catches -1,
                // meaning no separator follows the sign.
                if (nSep <= 0) {
                    //错误
                    return;
                }
                String inSign = url.substring(start, nSep);
                String queueData = url.substring(nSep + 1);
                if (inSign.equals("SCENE_FETCHQUEUE") && queueData.length() > 0) {
                    parseMsgQueue(queueData);
                }
            }
        } catch (Exception e) {
        }
    }

    private void parseMsgQueue(String queueData) {
        try {
            // Decodes Base64 (NO_WRAP) into a JSON array of messages. Each entry needs a non-empty
            // __msg_type and func to be dispatched, with params (possibly null) and __callback_id
            // (empty when absent) carried in a CallContext. A missing __msg_type throws and ends
            // the loop for the remaining entries, and the exception's cause is reported.
            String json = new String(Base64.decode(queueData, Base64.NO_WRAP));
            JSONArray array = new JSONArray(json);
            int nmsg = array.length();
            for (int i = 0; i < nmsg; i++) {
                JSONObject msgObj = array.getJSONObject(i);
                String msgType = msgObj.getString("__msg_type");
                String callbackID = msgObj.optString("__callback_id", null);
                String funcName = msgObj.optString("func");
                JSONObject params = msgObj.optJSONObject("params");
                msgObj.optInt("JSSDK");
                if (!StringUtils.isEmpty(msgType) && !StringUtils.isEmpty(funcName)) {
                    // 调用到dispatch
                    JsTaskDispatcher.Companion.getInstance().dispatch(
                            funcName, params, this,
                            new CallContext().withCallbackId(callbackID == null ? "" : callbackID),
                            projectName,
                            enterFrom
                    );
                }
            }
        } catch (Exception e) {
            CrashReporter.report(e.getCause());
        }
    }

    private boolean isMenuVisible() {
        // animateMenu sets the menu VISIBLE at the start of a slide-in and GONE only at the end of
        // a slide-out, so this reads true during both animations.
        return menuChooseLayout != null && menuChooseLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 仅支持底部动画
     */
    private void toggleMenu(boolean add) {
        // The slide distance is the menuHeight captured by globalLayoutListener.
        animateMenu(add, menuHeight, menuChooseLayout);
    }

    private void animateMenu(final boolean animateIn, final int height, final View menu) {
        // Animates a value from 0 to height over 200 ms. Sliding in moves the margin from -height
        // to 0 and the scrim alpha from 0 to 0.5; sliding out reverses both. With height 400 and
        // value 200, in gives margin -200 and alpha 200/800 = 0.25, and out gives margin -200 and
        // alpha (400-200)/800 = 0.25, since height << 1 is 2*height.
        ValueAnimator animator = ValueAnimator.ofFloat(0, height);
        animator.setTarget(menu);
        isAnimating = true;
        if (animateIn) {
            // The menu and a fully transparent scrim are shown before the first frame so they
            // exist while sliding in; hiding happens only when a slide-out ends.
            menu.setVisibility(View.VISIBLE);
            fadeView.setVisibility(View.VISIBLE);
            fadeView.setAlpha(0F);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animateIn) {
                    // 设置底部间距，判断
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu.getLayoutParams();
                    params.bottomMargin = (int) ((float) animation.getAnimatedValue() - height);
                    menu.setLayoutParams(params);
                    fadeView.setAlpha((float) animation.getAnimatedValue() / (height << 1));
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu.getLayoutParams();
                    params.bottomMargin = -(int) ((float) animation.getAnimatedValue());
                    menu.setLayoutParams(params);
                    fadeView.setAlpha((height - (float) animation.getAnimatedValue()) / (height << 1));
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 防止Activity 销毁时，动画再次触发
                if (isFinishing()) {
                    return;
                }
                // When the activity is finishing, the early return above leaves isAnimating true
                // and skips the end state.
                isAnimating = false;
                if (animateIn) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu.getLayoutParams();
                    // Sets the resting state: margin 0 and a half-opaque scrim. A slide-out
                    // instead removes both views from layout.
                    params.bottomMargin = 0;
                    menu.setLayoutParams(params);
                    fadeView.setAlpha(0.5F);
                } else {
                    menu.setVisibility(View.GONE);
                    fadeView.setVisibility(View.GONE);
                }
            }
        });
        animator.setDuration(200).start();
    }

    private void cancelFileChooser() {
        // Answers the pending callback with null, checking the multi-file callback first, and
        // clears it; does nothing when no callback is pending, so repeated calls are harmless.
        if (fileChooserCallbacks != null) {
            fileChooserCallbacks.onReceiveValue(null);
            fileChooserCallbacks = null;
        } else if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(null);
            fileChooserCallback = null;
        }
    }

    void showErrorView(boolean isError) {
        // The reload view and the page are shown one at a time; webView must be non-null here.
        reloadingView.setVisibility(isError ? View.VISIBLE : View.GONE);
        webView.setVisibility(isError ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Priority order: an open menu closes and its file request is cancelled; next the share
        // task is cancelled; only then do page history or exit apply.
        if (isMenuVisible()) {
            toggleMenu(false);
            cancelFileChooser();
        } else if (isShareVisible()) {
            cancelCurrentTask();
        } else {
            handleBack();
        }
    }

    private boolean isShareVisible() {
        return shareView != null && shareView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDestroy() {
        // super runs first; then the page view is destroyed and the dispatcher detached, ending
        // the binding made in onCreate.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        JsTaskDispatcher dispatcher = JsTaskDispatcher.Companion.getInstance();
        dispatcher.detach();
    }

    /**
     * Distinct request codes let onActivityResult tell the two file sources apart;
     * PERMISSIONS_REQUEST_CAMERA below serves as the camera activity's request code.
     */
    private static final int PICK_PICTURE_REQUEST_CODE_FOR_SDK_18_B = 11;

    private static final int PERMISSIONS_REQUEST_CAMERA = 12;

    private void openCamera() {
        // With permission, it creates the target file (which also sets cameraImagePath), passes
        // the file's content Uri as EXTRA_OUTPUT and starts the capture. If no camera app
        // resolves, nothing starts and the file request stays pending. Without permission, it asks
        // for it and cancels the pending request, so the page must ask again after permission is
        // granted.
        if (PermissionUtils.hasPermissions(FuCore.getInstance().getContext(), new String[] {Manifest.permission.CAMERA})) {
            FuLog.i(TAG, "requestCameraPermission: already got camera permission");
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                Uri photoFile = null;
                try {
                    photoFile = FileUriUtils.getUriForFile(FuCore.getInstance().getContext(), createImageFile());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFile);
                startActivityForResult(takePictureIntent, PERMISSIONS_REQUEST_CAMERA);
            }
        } else {
            requestCameraPermission();
            cancelFileChooser();
        }
    }

    private void requestCameraPermission() {
        // Returns early when permission is already held. A denial marked permanent shows the
        // settings dialog; a rationale callback simply asks again with the same callback object.
        if (PermissionUtils.hasPermissions(FuCore.getInstance().getContext(), new String[] {Manifest.permission.CAMERA})) {
            FuLog.i(TAG, "requestCameraPermission: already got camera permission");
            return;
        }

        PermissionUtils.requestPermissions(this, new String[] {Manifest.permission.CAMERA},
                new PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean isAllPermAllow) {
                        if (!isAllPermAllow &&
                                PermissionUtils.isPermanentlyDenied(WebJSActivity.this, Manifest.permission.CAMERA)) {
                            showPermissionDialog(getResources().getString(R.string.str_camera_permission_closed), "camera");
                        }
                    }

                    @Override
                    public void onPermissionRationale() {
                        PermissionUtils.requestPermissions(WebJSActivity.this, new String[] {
                                Manifest.permission.CAMERA}, this);
                    }
                });
    }

    protected void showPermissionDialog(String strMessage, final String type) {
        // Only one dialog exists at a time; the dismiss listener clears the field so a later
        // denial can show it again. OK opens the app settings, and neither the back key, which the
        // key listener consumes, nor an outside touch dismisses it.
        if (null != cameraPermissionDialog) {
            return;
        }
        cameraPermissionDialog = new PermissionDialog(this);
        cameraPermissionDialog.setOkClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppSettingsHelper.openAppSettings(WebJSActivity.this);
                cameraPermissionDialog.dismiss();
            }
        });
        cameraPermissionDialog.setContent(strMessage);
        cameraPermissionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        cameraPermissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                cameraPermissionDialog = null;
            }
        });

        cameraPermissionDialog.setCanceledOnTouchOutside(false);
        cameraPermissionDialog.setOkText(getString(R.string.str_open_mic_perm));
        cameraPermissionDialog.show();
    }

    private void openGallery() {
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.setType("image/*");

        String pickTitle = null;
        Intent chooserIntent = Intent.createChooser(getContentIntent, pickTitle);
        startActivityForResult(chooserIntent, PICK_PICTURE_REQUEST_CODE_FOR_SDK_18_B);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two file request codes are handled here; other results are left to super.
        if (requestCode != PERMISSIONS_REQUEST_CAMERA && requestCode != PICK_PICTURE_REQUEST_CODE_FOR_SDK_18_B) {
            return;
        }

        // Cancellation or failure answers the pending callback with null, so the page's file input
        // is released.
        if (resultCode != RESULT_OK) {
            cancelFileChooser();
            return;
        }

        if (fileChooserCallback == null && fileChooserCallbacks == null) {
            return;
        }

        // result holds the gallery Uri; for the single callback's camera case it is replaced by
        // the Uri of the file at cameraImagePath.
        Uri result = data == null ? null : data.getData();
        if (fileChooserCallbacks != null) {
            deliverFileResult(requestCode, data);
        } else if (fileChooserCallback != null) {
            if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
                File f = new File(cameraImagePath);
                result = FileUriUtils.getUriForFile(FuCore.getInstance().getContext(), f);
            }
            fileChooserCallback.onReceiveValue(result);
            fileChooserCallback = null;
        }
    }

    private void deliverFileResult(int requestCode, Intent intent) {
        // Wraps one Uri in a one-element array: the file at cameraImagePath for the camera, or the
        // returned data Uri for the gallery.
        if (fileChooserCallbacks == null) {
            return;
        }

        Uri uri = null;
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            File f = new File(cameraImagePath);
            uri = FileUriUtils.getUriForFile(FuCore.getInstance().getContext(), f);
        } else if (requestCode == PICK_PICTURE_REQUEST_CODE_FOR_SDK_18_B) {
            uri = intent.getData();
        }
        fileChooserCallbacks.onReceiveValue(new Uri[] {uri});
        fileChooserCallbacks = null;
    }

    private File createImageFile() throws IOException {
        // Ensures the shared temp directory exists and returns null if it cannot be made. The name
        // is the current millisecond time plus .jpg, and the absolute path goes into
        // cameraImagePath; the file itself is not created here.
        File tmpFileDir = new File(Constants.beautyTmpDir);
        if (!tmpFileDir.exists()) {
            boolean result = tmpFileDir.mkdirs();
            if(!result){
                FuLog.e(TAG,"mkdirs error");
                return null;
            }
        }
        String path = Constants.beautyTmpDir +"/"+ System.currentTimeMillis()+".jpg";
        File image = new File(path);
        cameraImagePath = image.getAbsolutePath();
        return image;
    }

    private void replaceUrlPlaceholders() {
        // Each placeholder is replaced, in all its occurrences, only when first found after index
        // 0, which holds for any placeholder inside a query string. UID becomes the MD5 of the
        // user id and DID the raw device id. A missing UID, DID or region becomes the text null,
        // and a missing language becomes zh; e.g. ?lan=__LAN__&r=__REGION__ with language en and
        // no region gives ?lan=en&r=null.
        if (StringUtils2.isEmpty(pageUrl)) {
            return;
        }

        if (pageUrl.indexOf(UID_PLACEHOLDER) > 0) {
            String userId = DeviceCompat.getUserId();
            if (!StringUtils2.isEmpty(userId)) {
                pageUrl = pageUrl.replace(UID_PLACEHOLDER, com.lm.components.utils.Md5Utils.md5(userId));
            } else {
                pageUrl = pageUrl.replace(UID_PLACEHOLDER, "null");
            }
        }

        if (pageUrl.indexOf(DID_PLACEHOLDER) > 0) {
            String deviceId = FuCore.getInstance().getDeviceId();
            if (!StringUtils2.isEmpty(deviceId)) {
                pageUrl = pageUrl.replace(DID_PLACEHOLDER, deviceId);
            } else {
                pageUrl = pageUrl.replace(DID_PLACEHOLDER, "null");
            }
        }

        if (pageUrl.indexOf(REGION_PLACEHOLDER) > 0) {
            String region = DeviceCompat.getRegion();
            if (!StringUtils2.isEmpty(region)) {
                pageUrl = pageUrl.replace(REGION_PLACEHOLDER, region);
            } else {
                pageUrl = pageUrl.replace(REGION_PLACEHOLDER, "null");
            }
        }

        if (pageUrl.indexOf(LANGUAGE_PLACEHOLDER) > 0) {
            String languageCode = DeviceCompat.getLanguage(this);
            if (!StringUtils2.isEmpty(languageCode)) {
                pageUrl = pageUrl.replace(LANGUAGE_PLACEHOLDER, languageCode);
            } else {
                pageUrl = pageUrl.replace(LANGUAGE_PLACEHOLDER, "zh");
            }
        }

        FuLog.i(TAG, "final mTargetUrl = " + pageUrl);
    }

    private void initWebView() {
        // Skips setup when the activity is already finishing.
        if (isFinishing()) {
            return;
        }

        JsBridgeWebView jsWebView = new JsBridgeWebView(this);
        WebSettings settings = jsWebView.getSettings();
        final String currentUA =    settings.getUserAgentString();
        // Appends an app token and the app version to the WebView's existing user agent string.
        settings.setUserAgentString(currentUA + " Ulike-OS/" + FuCore.getInstance().getAppVersion());

        jsWebView.setWebChromeClient(new ProgressChromeClient());

        jsWebView.setWebViewClient(mWebViewClient);
        jsWebView.setDownloadListener(downloadListener);
        final JsWebViewLoader jsWebViewLoader = new JsWebViewLoader(jsWebView);
        webView = jsWebViewLoader;
        // The WebView is added to the container before JsWebViewLoader.attach runs. The URL is
        // rewritten (timestamp, then placeholders) and stored in pageUrl before loading, so the
        // error callbacks can match the main document.
        webViewContainer.addView(jsWebView);
        jsWebViewLoader.attach(getApplicationContext(), webViewContainer, null, null, null);
        addCacheTimestamp();
        replaceUrlPlaceholders();
        jsWebViewLoader.loadUrl(pageUrl);
    }

    private void addCacheTimestamp() {
        // Replaces the URL-encoded marker (add_cache_ts%3Dtrue) and then the plain one with the
        // marker followed by cache_ts and the current millisecond time, encoded to match. The
        // encoded output no longer contains the plain marker, so nothing is doubled. E.g.
        // ?add_cache_ts=true&x=1 becomes ?add_cache_ts=true&cache_ts=<millis>&x=1; a URL without
        // the marker is left unchanged.
        if (StringUtils2.isEmpty(pageUrl)) {
            return;
        }

        String replaceString = CACHE_TS_PARAM + "&" + "cache_ts=" + System.currentTimeMillis();
        String replaced;
        try {
            replaced = pageUrl.replaceAll(URLEncoder.encode(CACHE_TS_PARAM, "UTF-8"),
                    URLEncoder.encode(replaceString, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            FuLog.w(TAG, "shouldOverrideUrlLoading: ", e);
            replaced = pageUrl;
        }
        pageUrl = replaced.replaceAll(CACHE_TS_PARAM, replaceString);
    }

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            FuLog.d(TAG, "onPageStarted");
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handler cancels the load, so a certificate error stops the page; only a
            // log line is added.
            super.onReceivedSslError(view, handler, error);
            FuLog.d(TAG, "onReceivedSslError");
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            FuLog.d(TAG, "onPageFinished url = %s", s);
            // 这里在加载完成检测网络和页面是否加载正常
            if (!mIsError && NetworkMonitor.INSTANCE.isConnected()) {
                showErrorView(false);
            } else {
                showErrorView(true);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only failures of the main document count, because the request URL must equal pageUrl
            // exactly; sub-resource errors are ignored.
            if (Build.VERSION.SDK_INT >= 21 && request.getUrl().toString().equals(pageUrl)) {
                mIsError = true;
                showErrorView(true);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // The same rule applies to HTTP status errors: only an error status on the page URL
            // itself flags the error view.
            if (Build.VERSION.SDK_INT >= 21 && request.getUrl().toString().equals(pageUrl)) {
                mIsError = true;
                showErrorView(true);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so web URLs are loaded into the same view by hand. The af_dp
            // deep-link check runs first. Non-web or store-schema URLs then go through the intent,
            // bridge and generic handlers, and anything else loads in place. Only this String
            // overload is overridden; the request-based default delegates to it.
            FuLog.e(TAG, "url:%s", url);
            String referer = null;
            // For one payment host, the previous URL is sent as the Referer; lastUrl is updated
            // for every URL, including ones consumed below.
            if (url.startsWith("https://wx.tenpay.com")) {
                referer = lastUrl;
            }
            lastUrl = url;
            if (handleAppsFlyerLink(view, url)) {
                // 处理apps flyer链接
                return true;
            }
            if (!(url.startsWith("https://") || url.startsWith("http://") || url.startsWith("wss://")) || isGpSchema(url)) {
                if (handleIntentUrl(view, url)) {
                    return true;
                }
                if (handleBytedanceScheme(view, url)) {
                    return true;
                }
                try {
                    // Fallback for any other scheme: open it externally in a new task, and only
                    // log the failure when no app handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The Referer header is attached only in the payment-host case set up above.
                if (referer != null) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Referer", referer);
                    view.loadUrl(url, headers);
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }
    };

    /**
     * Gallery and camera hide the menu without cancelling, because onActivityResult answers the
     * pending callback; cancel does both.
     */
    private MenuChooseLayout.Listener menuChooseListener = new MenuChooseLayout.Listener() {
        @Override
        public void onCancel() {
            toggleMenu(false);
            cancelFileChooser();
        }

        @Override
        public void onGallery() {
            openGallery();
            toggleMenu(false);
        }

        @Override
        public void onCamera() {
            openCamera();
            toggleMenu(false);
        }
    };

    private View.OnClickListener fadeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A scrim tap is ignored while an animation runs; otherwise it closes the menu
            // (cancelling the file request) or the share task, and it never navigates back.
            if (isAnimating) {
                return;
            }
            if (isMenuVisible()) {
                toggleMenu(false);
                cancelFileChooser();
            } else if (isShareVisible()) {
                cancelCurrentTask();
            }
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Waits for the first layout with a nonzero height, stores it and then removes itself
            // (API 16+), so later size changes are not tracked.
            if (menuChooseLayout.getHeight() > 0) {
                menuHeight = menuChooseLayout.getHeight();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    menuChooseLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        }
    };

    private class JsBridgeHandler implements Function3 {
        @Override
        public Object invoke(Object o, Object o1, Object o2) {
            // The dispatcher calls this with (action, params, callbackId), and the casts happen
            // here; the return value stands for Kotlin Unit and is null.
            return dispatchAction((String) o, (JSONObject) o1, (String) o2);
        }

        public Unit dispatchAction(@NotNull String action, @Nullable JSONObject params, @NotNull String callbackId) {
            // LMJumpToBrowser opens the url parameter externally, LMToggleMenuShare toggles the
            // share button and closeWebView finishes the activity. The fetch, info, title, share
            // and network calls go to JsApi.handleCommon and the app-install calls to
            // JsApi.handleApp, both with the current webView. Unknown actions are ignored.
            switch (action) {
                case "LMJumpToBrowser":
                    String url = params.optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    FuLog.i(TAG, "jump to browser:" + url);
                    break;
                case "LMToggleMenuShare":
                    handleToggleShare(params);
                    break;
                case "closeWebView":
                    finish();
                    break;
                case "fetch":
                case "LMGetInfo":
                case "setPageTitle":
                    JsApi.handleCommon(webView, callbackId, params);
                    break;
                case "LMMenuShare":
                case "LMShare":
                    JsApi.handleCommon(webView, callbackId, params);
                    break;
                case "isAppInstalled":
                case "downloadApp":
                case "launchApp":
                    JsApi.handleApp(webView, callbackId, params);
                    break;
                case "getNetwork":
                    JsApi.handleCommon(webView, callbackId, params);
                    break;
                default:
                    break;
            }
            return null;
        }

    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true takes ownership of the callback; deliverFileResult or
            // cancelFileChooser must later call onReceiveValue on it, with a result or null.
            showFileChooserMenuMulti(filePathCallback);
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // At 100 the bar hides; otherwise it is shown if hidden and updated.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (View.GONE == progressBar.getVisibility())
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            // Checked on every progress update, so the close button appears once back navigation
            // becomes possible and hides again at the root.
            closeButton.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Page titles replace the bar text unless key_empty_title was set; fragment mode sets
            // its title once in initViews.
            if (!hideTitle) {
                titleView.setText(title);
            }
        }
    }

    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
            // Downloads are not handled in the app: empty URLs are ignored, and others go to an
            // external ACTION_VIEW activity.
            if (StringUtils2.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };

    private void handleToggleShare(JSONObject params) {
        // A missing isShow reads as an empty string and hides the button.
        String show = params.optString("isShow");
        setShareButtonVisible(TRUE.equals(show));
    }

    private void share() {
        // Gives the lazily created panel to the dispatcher, which drives the current share task.
        JsTaskDispatcher.Companion.getInstance().showShare(this, getOrCreateShareView());
    }

    public void cancelCurrentTask() {
        // Called from back, from a scrim tap, and when the share panel reports that it was hidden.
        JsTaskDispatcher.Companion.getInstance().cancelCurrentTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause to whichever page view is active; webView is null before setup, or in
        // fragment mode when the intent had no extras.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume the same way and relies on the same null check.
        if (webView != null) {
            webView.onResume();
        }
    }

    private List<ShareItem> buildInternationalShareItems() {
        // Each listed target is added, in fixed order, only when its package is installed; the
        // generic more option is always appended last. The region rule in
        // addShareItemIfPackageInstalled can move one item to the front.
        List<ShareItem> internationalShareItems = new ArrayList<>();
        addShareItemIfPackageInstalled(internationalShareItems,
                new ShareItem(R.drawable.bg_share_ins, R.string.str_ins,
                        new InstagramShare(), ShareType.SHARE_TYPE_INSTAGRAM),
                "com.instagram.android");
        addShareItemIfPackageInstalled(internationalShareItems,
                new ShareItem(R.drawable.bg_share_facebook, R.string.str_facebook,
                        new FacebookShare(), ShareType.SHARE_TYPE_FACEBOOK),
                "com.facebook.katana");
        addShareItemIfPackageInstalled(internationalShareItems,
                new ShareItem(R.drawable.bg_share_twitter, R.string.str_twitter,
                        new TwitterShare(), ShareType.SHARE_TYPE_TWITTER),
                "com.twitter.android");
        addShareItemIfPackageInstalled(internationalShareItems,
                new ShareItem(R.drawable.bg_share_line, R.string.str_line,
                        new LineShare(), ShareType.SHARE_TYPE_LINE),
                "jp.naver.line.android");
        addShareItemIfPackageInstalled(internationalShareItems,
                new ShareItem(R.drawable.bg_share_whatsapp, R.string.str_whatsapp,
                        new WhatsappShare(), ShareType.SHARE_TYPE_WHATSAPP),
                "com.whatsapp");
        addShareItemIfPackageInstalled(internationalShareItems,
                new ShareItem(R.drawable.bg_share_zalo, R.string.str_zalo,
                        new ZaloShare(), ShareType.SHARE_TYPE_ZALO),
                "com.zing.zalo");
        internationalShareItems.add(new ShareItem(R.drawable.bg_share_more, R.string.share_to_more,
                new MoreShare(), ShareType.SHARE_TYPE_DEFAULT));
        return internationalShareItems;
    }

    private List<ShareItem> buildChinaShareItems() {
        // The first item depends on its app being installed, with the package looked up by share
        // type; the rest are added without any check, ending with the more option.
        List<ShareItem> chinaShareItems = new ArrayList<>();
        addShareItemIfInstalled(chinaShareItems, new ShareItem(R.drawable.bg_share_wechat,
                R.string.share_to_wechat, new WechatShare(), ShareType.SHARE_TYPE_WECHAT),
                ShareType.SHARE_TYPE_WECHAT);
        chinaShareItems.add(new ShareItem(R.drawable.bg_share_circle, R.string.share_to_moment,
                new MomentShare(), ShareType.SHARE_TYPE_WECHATTIMELINE));
        chinaShareItems.add(new ShareItem(R.drawable.bg_share_qq, R.string.share_to_qq,
                new QqShare(), ShareType.SHARE_TYPE_TECENTQQ));
        chinaShareItems.add(new ShareItem(R.drawable.bg_share_qzone, R.string.share_to_qzone,
                new QzoneShare(), ShareType.SHARE_TYPE_QZONE));
        chinaShareItems.add(new ShareItem(R.drawable.bg_share_sina, R.string.share_to_sina,
                new WeiboShare(), ShareType.SHARE_TYPE_MICROBLOG));
        chinaShareItems.add(new ShareItem(R.drawable.bg_share_more, R.string.share_to_more,
                new MoreShare(), ShareType.SHARE_TYPE_DEFAULT));
        return chinaShareItems;
    }

    private void addShareItemIfInstalled(List<ShareItem> shareItems, ShareItem item, ShareType type) {
        // The package comes from the share-type mapping rather than a literal name.
        if (ShareUtils.INSTANCE.isPackageInstalled(this, ShareUtils.INSTANCE.getPackageForType(type))) {
            shareItems.add(item);
        }
    }

    /**
     * 通过packageName判断是否需要添加到shareList中
     *
     * @param shareItems   所有的shareItem
     * @param item         要添加的shareItem
     * @param packageName  对应的packageName
     */
    private void addShareItemIfPackageInstalled(List<ShareItem> shareItems, ShareItem item, String packageName) {
        // Only installed packages are added; for the Vietnam region, one specific package's item
        // goes to index 0 instead of the end.
        if (ShareUtils.INSTANCE.isPackageInstalled(this, packageName)) {
            if (DeviceCompat.isVietnamRegion() && "com.zing.zalo".equals(packageName)) {
                shareItems.add(0, item);
            } else {
                shareItems.add(item);
            }
        }
    }

    private ShareView getOrCreateShareView() {
        // Inflates the ViewStub on the first call only, since a stub inflates once. It then hides
        // the panel, fills it from buildShareItems and registers a listener that cancels the
        // current task whenever the panel is hidden. Later calls return the same instance.
        if (shareView == null) {
            shareView = (ShareView) ((ViewStub) findViewById(
                    com.garreza.camera.plus.makeup.photo.sweetcamera.R.id.rl_choose_share)).inflate();
            shareView.setVisibility(View.GONE);
            shareView.setShareItemList(buildShareItems());
            shareView.setShareVisibleListener(new ShareView.ShareVisibleListener() {
                @Override
                public void onVisibleChanged(boolean shown) {
                    if (!shown) {
                        cancelCurrentTask();
                    }
                }
            });
        }
        return shareView;
    }

    private List<ShareItem> buildShareItems() {
        // The share panel always gets the international list.
        return buildInternationalShareItems();
    }

    private boolean isNotLocalFile(String url) {
        return !url.regionMatches(true, 0, FILE_SCHEME, 0, FILE_SCHEME.length())
                && !"file".equalsIgnoreCase(Uri.parse(url).getScheme());
    }
}
