/*
 * Holds one process-wide payment session: host identity, business and risk parameters, cookies,
 * callbacks, the current context and the latest trade data. A host configures it through chained
 * setters and then calls an execute or open entry point. Each entry point checks the state it
 * needs, reports configuration events, and then either starts an activity from a registered
 * service or opens an H5 page whose URL is built here. Trade-create and pre-cashdesk requests go
 * through NetworkClient, and their responses fill the static currentTradeInfo or payTypeInfoCache
 * and signal pages via LocalBroadcastManager. Outcomes collect in payResult, reach the observer
 * through notifyPayResult, and releaseAll resets most of the session.
 */
package com.android.ttcjpaysdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaybase.R;
import com.android.ttcjpaysdk.base.plugin.CJPayAdapter;
import com.android.ttcjpaysdk.base.plugin.CJPayHandler;
import com.android.ttcjpaysdk.base.plugin.CJPayProvider;
import com.android.ttcjpaysdk.model.PayCreateRequest;
import com.android.ttcjpaysdk.model.CashierResponse;
import com.android.ttcjpaysdk.model.ExtsParams;
import com.android.ttcjpaysdk.model.PayChannelItem;
import com.android.ttcjpaysdk.model.PreCashdeskRequest;
import com.android.ttcjpaysdk.offline.OfflinePackageUpdater;
import com.android.ttcjpaysdk.service.ServiceRegistry;
import com.android.ttcjpaysdk.settings.SettingsManager;
import com.android.ttcjpaysdk.settings.SettingsRequester;
import com.android.ttcjpaysdk.util.CJPayResponseParser;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.util.ImageCache;
import com.android.ttcjpaysdk.util.OrientationManager;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkCall;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayOpenSchemeInterface;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.android.ttcjpaysdk.web.H5Activity;
import com.android.ttcjpaysdk.web.CJPayCookieSetter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 收银台Manager，收银台对外接口实现、参数管理、回调管理以及收银台业务状态缓存......
 * <p>
 * params  私有参数管理
 * result  结果缓存管理
 * callback 回调管理
 * business 业务操作：准备、拉起收营台、预创单、拉起withdraw、拉起支付方式管理 ......
 */
public class CashDeskManager {
  /**
   * Volatile, so the double-checked locking in getInstance never hands out a partly built object.
   */
  private static volatile CashDeskManager instance;
  /**
   * Static trade state shared with the pages. It is written by the trade-create success path, by
   * the non-caching pre-cashdesk path and by executeAggregatePayment, and releaseAll clears it.
   */
  public static CashierResponse currentTradeInfo;
  /**
   * Only cacheCashDeskResult fills this map and only buildCashDeskUrl reads it. It is created
   * lazily, so it stays null until the first cached response, and releaseAll does not clear it.
   */
  public static HashMap<String, CashierResponse> payTypeInfoCache; //key是merchantId+app_id
  /**
   * Within this class only releaseAll touches pendingTrade and pendingConfig, setting both to
   * null.
   */
  public static PayChannelItem pendingTrade;
  public static CashierResponse pendingConfig;

  /**
   * refreshServerDomain maps these codes to the domain constants. Any other value, such as 5,
   * falls to the online domain.
   */
  public static final int ENV_TEST = 0;//测试环境
  public static final int ENV_ONLINE = 1; //线上环境，请使用 ENV_ONLINE
  public static final int ENV_BOE = 2; //boe环境
  public static final String DOMAIN_TEST = "https://pay-test.example";
  public static final String DOMAIN_ONLINE = "https://pay.example";
  public static final String DOMAIN_BOE = "https://pay-boe.example";

  public static final String LANGUAGE_CN = "cn"; //输入参数中文简体：cn, 英文：en
  public static final String LANGUAGE_EN = "en";
  public static final int ORIENTATION_PORTRAIT = 0;
  public static final int ORIENTATION_LANDSCAPE = 1;
  public static final int ORIENTATION_AUTO = 2;

  /**
   * These codes drive updateLoginStatus: logged in or out re-collects log parameters and
   * broadcasts the status, and close-SDK tears the session down.
   */
  public static final int LOGIN_STATUS_LOGGED_OUT = 0;

  public static final int LOGIN_STATUS_LOGGED_IN = 1;

  public static final int LOGIN_STATUS_UNKNOWN = -1;

  //login status: 关闭收银台sdk
  public static final int LOGIN_STATUS_CLOSE_SDK = 2;

  /**
   * VERIFY and UNKNOWN reach the default branch of updateLoginStatus and do nothing.
   */
  public static final int LOGIN_STATUS_VERIFY = 3;

  public static final String KEY_SCREEN_ORIENTATION_TYPE = "TTCJPayKeyScreenOrientationTypeParams";
  public static final String KEY_IS_AGGREGATE_PAYMENT = "TTCJPayKeyIsAggregatePaymentParams";
  public static final String KEY_TRADE_AMOUNT = "TTCJPayKeyTradeAmountParams";
  public static final String KEY_TRADE_NAME = "TTCJPayKeyTradeNameParams";
  public static final String KEY_IS_HIDE_STATUS_BAR = "TTCJPayKeyIsHideStatusBarParams";
  public static final String KEY_EXTRA_HEADER = "TTCJPayKeyExtraHeaderParams";
  public static final String KEY_APP_ID = "TTCJPayKeyAppIdParams";
  public static final String KEY_MERCHANT_ID = "TTCJPayKeyMerchantIdParams";
  public static final String KEY_PAY_RESULT = "TTCJPayKeyPayResultParams";
  public static final String KEY_PAY_REQUEST = "TTCJPayKeyPayRequestParams";
  public static final String KEY_LANGUAGE = "TTCJPayKeyLanguageParams";
  public static final String KEY_LOGIN_TOKEN = "TTCJPayKeyLoginTokenParams";
  public static final String KEY_IS_TRANS_ACTIVITY_WHEN_LOADING = "TTCJPayKeyIsTransActivityWhenLoadingParams";

  public static final int STATE_DEFAULT = 0;

  public static final int STATE_IDLE = 0;

  public static final int STATE_LOADING = 1;

  public static final int STATE_SUCCESS = 2;

  public static final int STATE_FAILED = 3;

  public static final int STATE_CANCELLED = 4;

  public static final int STATE_TIMEOUT = 5;

  public static final int STATE_NETWORK_ERROR = 6;

  public static final int STATE_PROCESSING = 7;

  public static final int STATE_VERIFYING = 8;

  public static final int STATE_CARD_ADDED = 9;

  public static final int STATE_BIND_CARD = 10;

  public static final int STATE_PAY_RESULT = 11;

  public static final int STATE_WITHDRAW = 12;

  public static final int STATE_BANK_LIST = 13;

  public static final String KEY_H5_URL = "TTCJPayPayKeyH5UrlParams";
  public static final String KEY_H5_TITLE = "TTCJPayKeyH5TitleParams";
  public static final String KEY_H5_IS_TRANS_TITLE_BAR = "TTCJPayKeyH5IsTransTitleBarParams";
  public static final String KEY_H5_STATUS_BAR_COLOR = "TTCJPayKeyH5StatusBarColorParams";
  public static final String KEY_H5_BACK_BUTTON_COLOR = "TTCJPayKeyH5BackButtonColorParams";

  public static final String KEY_SERVER_DOMAIN = "TTCJPayServerDomainParams";
  public static final String KEY_RISK_INFO = "TTCJPayRiskInfoParams";

  public static final String KEY_SERVER_TYPE = "TTCJPayKeyServerTypeParams";

  public static final String KEY_TITLE = "TTCJPayKeyTitleParams";
  public static final String KEY_ACTIVITY_ADD_IN_ANIMATION = "TTCJPayKeyActivityAddInAnimationResource";
  public static final String KEY_ACTIVITY_REMOVE_OUT_ANIMATION = "TTCJPayKeyActivityRemoveOutAnimationResource";
  public static final String KEY_ACTIVITY_FADE_IN_ANIMATION = "TTCJPayKeyActivityFadeInAnimationResource";
  public static final String KEY_ACTIVITY_FADE_OUT_ANIMATION = "TTCJPayKeyActivityFadeOutAnimationResource";

  public static final String KEY_FRAGMENT_ADD_IN_ANIMATION = "TTCJPayKeyFragmentAddInAnimationResource";
  public static final String KEY_FRAGMENT_REMOVE_OUT_ANIMATION = "TTCJPayKeyFragmentRemoveOutAnimationResource";
  public static final String KEY_FRAGMENT_HIDE_OUT_ANIMATION = "TTCJPayKeyFragmentHideOutAnimationResource";
  public static final String KEY_FRAGMENT_SHOW_IN_ANIMATION = "TTCJPayKeyFragmentShowInAnimationResource";

  public static final String KEY_ANIMATION_RESOURCE_PARAMS = "TTCJPayKeyAnimationResourceParams";

  // aid-did-bizparams-cbInfo
  private String mAid;
  /**
   * aid and did are required by checkInfoAndStart and by the withdraw and bank-card entry points.
   * Their setters ignore empty input, and releaseAll never clears them.
   */
  private String mDid;
  /**
   * Business parameters sent as the body of the trade_create request. execute refuses to start
   * while this is null.
   */
  private Map<String, String> bizParams;
  private String mUid;
  private String merchantId;
  private String mAppId;
  /**
   * Read through getServerDomain, which recomputes serverDomain on every call, so changing envType
   * takes effect immediately.
   */
  private int envType = ENV_ONLINE;
  private boolean transLoading = false;
  private String language = LANGUAGE_CN;
  /**
   * Start time of the pending trade_create call. -1 means no measurement is running, and
   * reportCreateTradeTime resets it to -1 after each report.
   */
  private long mStartTime = -1;

  // Context
  private Context mApplicationContext;
  private WeakReference<Context> mContextRef;//弱引用context

  // Callback
  private TTCJPayObserver observer;
  private TTCJPayOpenSchemeInterface openSchemeInterface;
  private CJPayAdapter payAdapter;
  private CJPayProvider payProvider;
  private CJPayHandler payHandler;

  /**
   * Handles to the most recent in-flight requests. Each new call overwrites its handle, and
   * releaseAll cancels whichever handles remain.
   */
  private NetworkCall preCreateRequest;
  private NetworkCall createTradeRequest;
  /**
   * Shorter side of the screen in pixels, measured in initContext. For example, 1080x2340 gives
   * 1080.
   */
  private int screenSize;

  private boolean fullScreenMode = false;
  private String serverDomain = DOMAIN_ONLINE;


  /**
   * Set by setCashierDone and cleared by releaseAll.
   */
  private volatile boolean finishOnComplete = false;
  /**
   * Built lazily by setResultCode, setCallBackInfo or notifyPayResult. It is dropped after each
   * notify unless keepResult is set.
   */
  private volatile TTCJPayResult payResult;

  private Map<String, String> extraParams;
  private Map<String, String> riskInfo;

  /**
   * When true, notifyPayResult keeps payResult after delivering it, so the code and callback info
   * carry over to the next notify.
   */
  private boolean keepResult = false;

  private String extraMessage;
  /**
   * Defaults to 3, and releaseAll restores that value. releaseAll also stops OrientationManager
   * only while this value is 2.
   */
  private int maxRetryCount = 3;
  private Map<String, String> cookies;
  private volatile boolean statusBarHidden;
  private String cashierPayType;
  /**
   * Set to true only by executeAggregatePayment, and cleared by the other entry points. While it
   * is true, setBizParams starts trade creation at once, or ends the flow with code 112 when given
   * null.
   */
  private volatile boolean preCashierReady = false;
  private volatile boolean frontCashierPayment = false;
  private volatile boolean withdrawEnabled = false;
  private volatile boolean cashierLoaded = false;
  private int layoutWidth;
  private int layoutHeight;
  private Map<String, Integer> statusCodeMap;
  private String withdrawUrl;
  private boolean closeOnBack = true;
  private volatile boolean oneKeyEnabled = false;

  private CashDeskManager() {
  }

  /**
   * Lazily creates the single instance under the class lock. The second null check stops two
   * racing threads from each building one.
   */
  public static CashDeskManager getInstance() {
    if (instance == null) {
      synchronized (CashDeskManager.class) {
        if (instance == null) {
          instance = new CashDeskManager();
        }
      }
    }
    return instance;
  }

  public CashDeskManager setPayHandler(CJPayHandler payHandler) {
    this.payHandler = payHandler;
    return this;
  }

  public CJPayHandler getPayHandler() {
    return this.payHandler;
  }

  public CashDeskManager setPayAdapter(CJPayAdapter payAdapter) {
    this.payAdapter = payAdapter;
    return this;
  }

  public CJPayAdapter getPayAdapter() {
    return payAdapter;
  }

  public CashDeskManager setPayProvider(CJPayProvider payProvider) {
    this.payProvider = payProvider;
    return this;
  }

  public CJPayProvider getPayProvider() {
    return payProvider;
  }

  /**
   * Keeps the first five characters when the name has at least five, so "5.3.1-rc.2" becomes
   * "5.3.1". A shorter or empty name is returned unchanged.
   */
  public static String getShortVersion() {
    return !TextUtils.isEmpty(getVersionName()) && getVersionName().length() >= 5 ? getVersionName().substring(0, 5) : getVersionName();
  }

  public Map<String, String> getCookies() {
    return cookies;
  }

  public Context getApplicationContext() {
    return mApplicationContext;
  }

  public String getLanguage() {
    return language;
  }

  public Map<String, String> getExtraParams() {
    return extraParams;
  }

  public int getEnvType() {
    return envType;
  }

  public TTCJPayOpenSchemeInterface getOpenSchemeInterface() {
    return openSchemeInterface;
  }

  public boolean isFullScreenMode() {
    return fullScreenMode;
  }

  public String getAid() {
    return mAid;
  }

  public boolean isFinishOnComplete() {
    return finishOnComplete;
  }

  public String getMerchantId() {
    return merchantId;
  }

  public String getUid() {
    return mUid;
  }

  public String getAppId() {
    return mAppId;
  }

  public String getWithdrawUrl() {
    return withdrawUrl;
  }

  public String getDid() {
    return mDid;
  }

  public TTCJPayObserver getObserver() {
    return observer;
  }


  public boolean isCloseOnBack() {
    return closeOnBack;
  }

  /**
   * Recomputes the domain from envType before returning it, so the value always matches the
   * current environment.
   */
  public String getServerDomain() {
    refreshServerDomain();
    return serverDomain;
  }

  private void refreshServerDomain() {
    switch (envType) {
      case ENV_TEST:
        serverDomain = DOMAIN_TEST;
        break;
      case ENV_BOE:
        serverDomain = DOMAIN_BOE;
        break;
      case ENV_ONLINE:
      default:
        serverDomain = DOMAIN_ONLINE;
        break;
    }
  }

  public int getMaxRetryCount() {
    return maxRetryCount;
  }

  public boolean isPreCashierReady() {
    return preCashierReady;
  }

  public boolean isFrontCashierPayment() {
    return frontCashierPayment;
  }

  public boolean isWithdrawEnabled() {
    return withdrawEnabled;
  }

  public boolean isCashierLoaded() {
    return cashierLoaded;
  }


  public boolean isOneKeyEnabled() {
    return oneKeyEnabled;
  }

  public int getLayoutWidth() {
    return layoutWidth;
  }

  public int getLayoutHeight() {
    return layoutHeight;
  }

  public Map<String, Integer> getStatusCodeMap() {
    return statusCodeMap;
  }


  public String getCashierPayType() {
    return cashierPayType;
  }

  public Map<String, String> getBizParams() {
    return bizParams;
  }

  /**
   * Merges device info into the stored risk map without overwriting keys the host already set.
   * Because setRiskInfo stores the caller's map itself, this merge also adds entries to that
   * caller-owned map. With no map set, the device-info map itself is stored and returned.
   */
  public Map<String, String> getRiskInfo() {
    Map<String, String> deviceInfo = CJPayCommonUtils.getDeviceInfoMap();
    if (riskInfo != null) {
      for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
        if (!riskInfo.containsKey(entry.getKey())) {
          riskInfo.put(entry.getKey(), entry.getValue());
        }
      }
    } else {
      riskInfo = deviceInfo;
    }
    return riskInfo;
  }

  /**
   * 得到用于管理收银台的context
   * 如果mContextRef内的context被释放了，则使用ApplicationContext
   *
   * @return Context
   */
  public Context getContext() {
    // This also covers initContext never having been called. In that case the application context
    // is returned, which is null too until initContext runs.
    if (mContextRef == null) {
      return mApplicationContext;
    }
    final Context context = mContextRef.get();
    if (null == context) {
      return mApplicationContext;
    } else {
      return context;
    }
  }

  public TTCJPayResult getPayResult() {
    return payResult;
  }

  public CashDeskManager setUid(String uid) {
    mUid = uid;
    return this;
  }

  /**
   * Creates the result lazily and returns this, so calls chain, as in
   * setResultCode(112).notifyPayResult().
   */
  public CashDeskManager setResultCode(int resultCode) {
    if (payResult == null) {
      payResult = new TTCJPayResult();
    }
    payResult.setCode(resultCode);
    return this;
  }

  /**
   * Delivers the result to the observer. When no code was set beforehand, it sends a fresh result
   * with code 104. Without an observer the result is simply dropped, or kept when keepResult is
   * set.
   */
  public void notifyPayResult() {
    if (payResult == null) {
      payResult = new TTCJPayResult();
      payResult.setCode(104);
    }

    if (observer != null) {
      observer.onPayCallback(payResult);
    }

    if (!isKeepResult()) {
      payResult = null;
    }
  }

  public boolean isKeepResult() {
    return keepResult;
  }

  public boolean isTransLoading() {
    return transLoading;
  }

  public String getExtraMessage() {
    return extraMessage;
  }

  /**
   * Empty input is ignored, so this setter cannot clear the id. Only releaseAll resets merchantId
   * and appId.
   */
  public CashDeskManager setMerchantId(String merchantId) {
    if (!TextUtils.isEmpty(merchantId)) {
      this.merchantId = merchantId;
    }
    return this;
  }

  public CashDeskManager setAppId(String appId) {
    if (!TextUtils.isEmpty(appId)) {
      this.mAppId = appId;
    }
    return this;
  }

  public CashDeskManager setCallBackInfo(Map<String, String> callBackInfo) {
    if (payResult == null) {
      payResult = new TTCJPayResult();
    }
    payResult.setCallBackInfo(callBackInfo);
    return this;
  }

  public boolean isStatusBarHidden() {
    return statusBarHidden;
  }

  /**
   * Does nothing, and reports no result, when the context is null or the network is down.
   * Otherwise it opens the modal H5 page with fullpage and device_info added. When isAnima is set
   * on an Activity, fullpage 0 or 2 uses the fade animation, 1 uses add/remove, and any other
   * value keeps the default transition.
   */
  public void openH5ModalView(Context context, String url, int fullpage, boolean isAnima, String title, int showloading) {
    if (context == null) return;
    if (CJPayBasicUtils.isNetworkAvailable(context)) {
      url = buildH5UrlWithParams(url, fullpage);
      context.startActivity(H5Activity.newModalIntent(context, url, true, fullpage, null, Boolean.valueOf(false), "", false, showloading == 1));
      if (isAnima) {
        if (context instanceof Activity) {
          switch (fullpage) {
            case 0:
            case 2:
              CJPayCommonUtils.overrideActivityFadeAnimation((Activity) context);
              break;
            case 1:
              CJPayCommonUtils.overrideActivityAddRemoveAnimation((Activity) context);
              break;
          }
        }
      }
    }
  }

  /**
   * Adds only the parameters the URL lacks. For example, "page?x=1" with fullpage 1 becomes
   * "page?x=1&fullpage=1&device_info=...". An empty URL yields an empty string.
   */
  private String buildH5UrlWithParams(String url, int fullpage) {
    StringBuilder builder;
    if (TextUtils.isEmpty(url)) {
      builder = new StringBuilder();
    } else {
      Uri uri = Uri.parse(url);
      Set<String> queryParameterNames = uri.getQueryParameterNames();
      //只有重复补充相关参数 不覆盖原有参数
      if (queryParameterNames == null || queryParameterNames.isEmpty()) {
        // With no parsed query, both parameters are appended. "page" becomes
        // "page?fullpage=1&device_info=...", and "page?" becomes "page?&fullpage=1..." because it
        // already contains "?".
        builder = appendFullpageParams(url, fullpage);
      } else {
        builder = new StringBuilder(url);
        if (!queryParameterNames.contains("fullpage")) {
          builder.append(!url.contains("?") ? "?" + "fullpage=" : "&" + "fullpage=").append(fullpage);
        }
        if (!queryParameterNames.contains("device_info")) {
          // Always joined with "&", because the fullpage check above has already put a query mark
          // in place.
          builder.append("&").append("device_info=").append(buildDeviceInfo(fullpage));
        }
      }
    }
    return builder.toString();
  }

  /**
   * Encodes {"statusbar_height": h} as URL-safe Base64. h is the status-bar height converted from
   * pixels to dp, so 72 px at density 3.0 gives 24. h is 0 when the status bar is hidden and the
   * page is not fullpage 1. A missing context or any exception returns an empty string.
   */
  private String buildDeviceInfo(int fullpage) {
    String ret = "";
    try {
      Context context = getApplicationContext();
      if (context != null) {
        org.json.JSONObject obj = new org.json.JSONObject();
        //statusbar_height
        obj.put("statusbar_height", isStatusBarHidden() && fullpage != 1 ?
                0 : (int) (CJPayBasicUtils.getStatusBarHeight(context) / context.getResources().getDisplayMetrics().density));

        ret = toUrlSafeBase64(android.util.Base64.encodeToString(obj.toString().getBytes(), android.util.Base64.NO_WRAP));
      }
      return ret;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Appends unconditionally, unlike buildH5UrlWithParams, and uses "&" when the URL already has a
   * "?".
   */
  private StringBuilder appendFullpageParams(String url, int fullpage) {
    return new StringBuilder(url).append(!url.contains("?") ? "?" + "fullpage=" : "&" + "fullpage=").append(fullpage)
            .append("&").append("device_info=").append(buildDeviceInfo(fullpage));
  }


  /**
   * Turns standard Base64 into its URL-safe form by swapping + for -, / for _ and dropping
   * padding. For example, "ab+/c==" becomes "ab-_c". Null or empty input is returned unchanged.
   */
  public String toUrlSafeBase64(String base64) {
    if (!TextUtils.isEmpty(base64)) {
      base64 = base64.replace('+', '-')
              .replace('/', '_')
              .replaceAll("=", "");
    }
    return base64;
  }

  /**
   * Starts from the fullpage/device_info URL and appends order_info and channel_info as URL-safe
   * Base64 JSON, each only when the object is given. A null channelUrl fails inside
   * appendFullpageParams.
   */
  public String buildCashDeskUrl(String channelUrl, JSONObject order_info, JSONObject channel_info, int fullpage) {
    StringBuilder builder = appendFullpageParams(channelUrl, fullpage);
    if (order_info != null) {
      builder = builder.append("&").append("order_info=").append(toUrlSafeBase64(android.util.Base64.encodeToString(order_info.toString().getBytes(), android.util.Base64.NO_WRAP)));
    }
    if (channel_info != null) {
      builder = builder.append("&").append("channel_info=").append(toUrlSafeBase64(android.util.Base64.encodeToString(channel_info.toString().getBytes(), android.util.Base64.NO_WRAP)));
    }

    // Looks up cached pay-type data under merchant_id followed by app_id from order_info, so
    // merchant "m1" and app "a1" give "m1a1". optString returns "" for missing keys, so an order
    // with neither key yields "" and the lookup is skipped.
    if (CashDeskManager.payTypeInfoCache != null) {
      String key = null;
      if (order_info != null) {
        String appId = order_info.optString("app_id");
        String merchantId = order_info.optString("merchant_id");
        key = merchantId + appId;
      }
      if (!TextUtils.isEmpty(key) && CashDeskManager.payTypeInfoCache.containsKey(key)) {
        builder = builder.append("&").append("paytype_info=").append(toUrlSafeBase64(android.util.Base64.encodeToString(CashDeskManager.payTypeInfoCache.get(key).toChannelsJson().toString().getBytes(), android.util.Base64.NO_WRAP)));
        builder = builder.append("&").append("cashdesk_show_conf=").append(toUrlSafeBase64(android.util.Base64.encodeToString(CashDeskManager.payTypeInfoCache.get(key).toConfirmJson().toString().getBytes(), android.util.Base64.NO_WRAP)));
      }
    }
    return builder.toString();
  }


  public CashDeskManager setCashierLoaded(boolean cashierLoaded) {
    this.cashierLoaded = cashierLoaded;
    return this;
  }

  public CashDeskManager setFullScreenMode(boolean fullScreenMode) {
    this.fullScreenMode = fullScreenMode;
    return this;
  }


  /**
   * Tells the webview pages about the login status through a local broadcast. Nothing is sent
   * before initContext.
   */
  public void notifyLoginStatus(int loginStatus) {
    Context applicationContext = getApplicationContext();
    if (applicationContext != null) {
      Intent intent = new Intent("com.android.ttcjpaysdk.ttcjpaywebview.sync.login.status.action");
      intent.putExtra("tt_cj_pay_login_status", loginStatus);
      LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);
    }
  }


  /**
   * Builds the "pay_cookies_set" analytics event. The source app name is added only while the weak
   * context is alive, and the version uses the short form, such as "-5.3.1" after the fixed
   * prefix. Nothing is sent without an observer.
   */
  private void reportCookiesSet(String resultString) {
    Map<String, String> map = new HashMap<>();
    if (mContextRef != null) {
      Context mContext = mContextRef.get();
      if (mContext != null) {
        map.put("source", CJPayBasicUtils.getAppName(mContext));
      }
    }
    if (System.currentTimeMillis() > 0) {
      map.put("cookies_set_time", String.valueOf(System.currentTimeMillis()));
    }
    map.put("version", "CJPay-" + getShortVersion());
    map.put("device_info", Build.MODEL);
    map.put("os_type", "Android");
    map.put("cookies_set_value", TextUtils.isEmpty(resultString) ? "" : resultString);
    map.put("params_for_special", "caijing_pay_casher");
    if (CashDeskManager.getInstance().getObserver() != null) {
      CashDeskManager.getInstance().getObserver().onEvent("pay_cookies_set", map);
    }
  }

  /**
   * Posts trade_create with the current bizParams. Success and failure both go to
   * handleCreateTradeResponse, which tells them apart by content.
   */
  public void createTrade() {
    PayCreateRequest request = new PayCreateRequest();
    request.params = CashDeskManager.getInstance().getBizParams();
    String url = CJPayCommonUtils.buildGatewayUrl(true);
    NetworkCallback callback = new NetworkCallback() {
      @Override
      public void onSuccess(JSONObject jsonObject) {
        handleCreateTradeResponse(jsonObject);
      }

      @Override
      public void onFailure(JSONObject error) {
        handleCreateTradeResponse(error);
      }
    };

    // The handle is stored so releaseAll can cancel the call. mStartTime is set right after the
    // call is posted, for the timing report.
    createTradeRequest = NetworkClient.post(url,
            CJPayCommonUtils.buildRequestParams("tp.cashdesk.trade_create", request.toJsonString(), null),
            CJPayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.trade_create"),
            callback);
    //统计分支
    mStartTime = System.currentTimeMillis();
  }

  /**
   * Reports the elapsed time since mStartTime with "1" for success or "0" for failure, then marks
   * the measurement as finished.
   */
  private void reportCreateTradeTime(String is_success) {
    CJPayCommonUtils.reportRequestTime(getContext(), mStartTime, System.currentTimeMillis(), is_success, "wallet_cashier_create_time");
    mStartTime = -1;
  }

  /**
   * Returns without any callback when initContext was never called. The real handling is posted to
   * the main looper because it shows toasts, sends broadcasts and writes state the pages read.
   */
  private void handleCreateTradeResponse(JSONObject result) {
    final Context context = getApplicationContext();
    if (context == null) {
      return;
    }

    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // 网络访问失败
        if (result.has("error_code")) {
          // A network failure reports timing first, then shows a toast, closes the pages and
          // notifies code 109. The toast style comes from currentTradeInfo when present, and is -1
          // otherwise.
          reportCreateTradeTime("0");
          CJPayBasicUtils.showToast(context, context.getResources().getString(R.string.tt_cj_pay_network_error), currentTradeInfo == null ? -1 : currentTradeInfo.confirmPage.showStyle);
          CJPayCommonUtils.sendFinishBroadcasts(context);
          CashDeskManager.getInstance().setResultCode(109).notifyPayResult();
          return;
        }

        // 服务器业务错误
        if (result.has("response")) {
          JSONObject response = result.optJSONObject("response");
          if (response != null) {
            String code = response.optString("code");
            // Any code other than "CD0000" closes the pages. "CD0001" is reported as 108, and
            // every other code as 105.
            if (!"CD0000".equals(code)) {
              reportCreateTradeTime("0");
              CJPayCommonUtils.sendFinishBroadcasts(context);
              if ("CD0001".equals(code)) {
                CashDeskManager.getInstance().setResultCode(108).notifyPayResult();
              } else {
                CashDeskManager.getInstance().setResultCode(105).notifyPayResult();
              }
              return;
            } else {
              // Replaces the global trade info. In front-cashier mode the open page is told to
              // switch silently rather than being re-created.
              currentTradeInfo = CJPayResponseParser.parseCashierResponse(response);
              if (isFrontCashierPayment()) { //如果是前置收营台直接切换
                Intent intent = new Intent("com.android.ttcjpaysdk.ttcjpayactivity.front.cashier.card.no.update.action");
                intent.putExtra("tt_cj_pay_is_switch_silently", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
              }
              reportCreateTradeTime("1");
            }
          } else {
            reportCreateTradeTime("0");
            CJPayCommonUtils.sendFinishBroadcasts(context);
            CashDeskManager.getInstance().setResultCode(105).notifyPayResult();
            return;
          }
        } else {
          // A body without "response" is treated like a business error and reported as 105.
          reportCreateTradeTime("0");
          CJPayCommonUtils.sendFinishBroadcasts(context);
          CashDeskManager.getInstance().setResultCode(105).notifyPayResult();
          return;
        }

        // Reached only on the "CD0000" path. This marks the cashier as loaded before telling
        // listeners that creation finished.
        CashDeskManager.getInstance().setCashierLoaded(true);
        Intent intent = new Intent("com.android.ttcjpaysdk.ttcjpayactivity.notify.create.interface.execute.done.action");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
      }
    });
  }

  /**
   * Sends three observer events: extraParams, which may be null; aid, did and the calling method
   * name; and risk info. Calling getRiskInfo here also merges device info into the stored risk
   * map.
   */
  public void reportConfigEvent(String caller) {
    Map<String, String> appinfoMap = new HashMap<>();
    appinfoMap.put("aid", getAid());
    appinfoMap.put("did", getDid());
    appinfoMap.put("method", caller);
    if (CashDeskManager.getInstance().getObserver() != null) {
      CashDeskManager.getInstance().getObserver().onEvent("wallet_config_cookies", getExtraParams());
      CashDeskManager.getInstance().getObserver().onEvent("wallet_config_appinfo", appinfoMap);
      CashDeskManager.getInstance().getObserver().onEvent("wallet_config_riskinfo", getRiskInfo());
    }
  }

  /**
   * Ends with code 112 when there is no application context or aid. Otherwise it requests
   * settings, but only when they have not loaded yet.
   */
  public void checkAccountAndStart() {
    if (getApplicationContext() == null || TextUtils.isEmpty(getAid())) {
      setResultCode(112).notifyPayResult();
      return;
    }
    if (!SettingsManager.getInstance().isSettingsLoaded()) {
      SettingsRequester.requestSettings();
    }
  }

  /**
   * Does nothing until settings have loaded, so the reported version is always a real
   * last-modified value.
   */
  public void reportSettingsVersion() {
    if (!SettingsManager.getInstance().isSettingsLoaded()) {
      return;
    }

    // The cast requires buildBaseParams to return a HashMap at runtime; any other Map type throws
    // ClassCastException.
    HashMap<String, String> params = (HashMap<String, String>) CJPayCommonUtils.buildBaseParams(mApplicationContext, "");
    params.put("version", SettingsManager.getInstance().getLastModified());
    if (CashDeskManager.getInstance().getObserver() != null) {
      CashDeskManager.getInstance().getObserver().onEvent("wallet_settings_version", params);
    }
  }

  /**
   * Starts the offline-package config download for the given last-modified value. Nothing happens
   * before initContext.
   */
  public void notifyHostApp(String lastModify) {
    if (CashDeskManager.getInstance().getApplicationContext() != null) {
      OfflinePackageUpdater.downloadConfig(lastModify, CashDeskManager.getInstance().getApplicationContext());
    }
  }

  /**
   * Returns silently, with no result code, when appId, merchantId or uid is empty or there is no
   * context. Otherwise it posts pre_cashdesk with device-based risk info and version "1.0".
   */
  private void preCreateCashDeskRequest(final String appId, final String merchantId,
                                        final String uid, String firstDefaultPayType,
                                        String exts, boolean needCacheResult) {
    final Context context = getContext();
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(merchantId)
            || TextUtils.isEmpty(uid) || context == null) {
      return;
    }
    PreCashdeskRequest request = new PreCashdeskRequest();
    request.merchantId = merchantId;
    request.uid = uid;
    request.version = "1.0";
    request.riskInfo = CJPayCommonUtils.buildOrderInfo(context, true);
    request.firstDefaultPayType = firstDefaultPayType;
    // An exts value goes into the request only when non-empty, so null and "" both send no params
    // block.
    if (!TextUtils.isEmpty(exts)) {
      request.paramsInfo = new ExtsParams();
      request.paramsInfo.exts = exts;
    }

    NetworkCallback callback = new NetworkCallback() {
      @Override
      public void onSuccess(JSONObject jsonObject) {
        handlePreCreateResponse(appId, merchantId, needCacheResult, jsonObject);
      }

      @Override
      public void onFailure(JSONObject error) {
        handlePreCreateResponse(appId, merchantId, needCacheResult, error);
      }
    };
    String url = CJPayCommonUtils.buildGatewayUrl(false);
    // Only the latest handle is kept, so releaseAll can cancel at most the most recent
    // pre-cashdesk call.
    preCreateRequest = NetworkClient.post(url,
            CJPayCommonUtils.buildRequestParams("tp.cashdesk.pre_cashdesk", request.toJsonString(), appId),
            CJPayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.pre_cashdesk"),
            callback);
  }

  /**
   * needCacheResult picks the destination. False replaces the global currentTradeInfo on the main
   * thread. True stores the parsed pay-type info in payTypeInfoCache on the callback thread and
   * leaves currentTradeInfo untouched.
   */
  private void handlePreCreateResponse(final String appId, final String merchantId, final boolean needCacheResult, JSONObject result) {
    if (!needCacheResult) {
      handlePreCashDeskResponse(result, appId, merchantId);
    } else {
      cacheCashDeskResult(result, appId, merchantId);
    }
  }


  /**
   * Without a context, the response is discarded before anything is posted to the main thread.
   */
  private void handlePreCashDeskResponse(final JSONObject result, final String appId, final String merchantId) {
    final Context context = getContext();
    if (context == null) {
      return;
    }

    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // A failure, or a code other than "CD0000", is dropped silently: the previous
        // currentTradeInfo stays and the observer hears nothing.
        if (result.has("response")) {
          JSONObject response = result.optJSONObject("response");
          if (response != null) {
            if (response.has("code") && null != response.optString("code")
                    && "CD0000".equals(response.optString("code"))) {
              currentTradeInfo = CJPayResponseParser.parseCashierResponseWithMerchant(response, appId, merchantId);
            }
          }
        }
      }
    });
  }

  /**
   * Stores results only on "CD0000". Failures leave any older cache entry for the same key in
   * place.
   */
  private void cacheCashDeskResult(JSONObject result, String appId, String merchantId) {
    if (result == null) {
      return ;
    }
    if (result.has("response")) {
      JSONObject response = result.optJSONObject("response");
      if (response != null) {
        if (!response.optString("code").equals("") && "CD0000".equals(response.optString("code"))) {
          if (CashDeskManager.payTypeInfoCache == null) {
            CashDeskManager.payTypeInfoCache = new HashMap<>();
          }
          // The key is merchantId followed by appId, matching the lookup in buildCashDeskUrl. A
          // newer response for the same pair replaces the older one.
          CashDeskManager.payTypeInfoCache.put(merchantId + appId, CJPayResponseParser.parseCashierResponseSimple(response));
        }
      }
    }
  }

  /**
   * Converts each cookie into a "key=value" string and pushes the full list to CJPayCookieSetter.
   * When no cookies are set, an empty list is pushed.
   */
  private void syncCookies() {
    List<String> mCookies = new ArrayList<>();
    if (getInstance().getCookies() != null) {
      for (Map.Entry<String, String> entry : getInstance().getCookies().entrySet()) {
        mCookies.add(entry.getKey() + "=" + entry.getValue());
      }
    }

    CJPayCookieSetter.getInstance().setCookies(
            ".example",
            mCookies
    );
  }

  public CashDeskManager setPayResult(TTCJPayResult result) {
    payResult = result;
    return this;
  }

  public int getScreenSize() {
    return screenSize;
  }

  /**
   * Needs a context, aid and did, and ends with code 112 otherwise. Unlike checkAccountAndStart,
   * it requests settings even when they are already loaded.
   */
  public CashDeskManager checkInfoAndStart() {
    if (getContext() == null
            || TextUtils.isEmpty(getAid())
            || TextUtils.isEmpty(getDid())) {
      setResultCode(112).notifyPayResult();
    } else {
      SettingsRequester.requestSettings();
    }
    return this;

  }

  /**
   * Returns false when the version name contains any Latin letter, so "5.3.1-rc.2" gives false. An
   * empty name counts as numeric.
   */
  public boolean isPureNumericVersion() {
    String versionName = getVersionName();
    if (!TextUtils.isEmpty(versionName)) {
      String regex = ".*[a-zA-Z]+.*";
      Matcher matcher = Pattern.compile(regex).matcher(versionName);
      return !matcher.matches();
    }

    return true;
  }


  public CashDeskManager setOneKeyEnabled(boolean oneKeyEnabled) {
    this.oneKeyEnabled = oneKeyEnabled;
    return this;
  }

  /**
   * Null is ignored and the old cookies remain. Each set pushes the whole map to CJPayCookieSetter
   * as "key=value" strings.
   */
  public CashDeskManager setCookies(Map<String, String> cookies) {
    if (cookies != null) {
      this.cookies = cookies;
      syncCookies();
    }

    return this;
  }


  public CashDeskManager setObserver(TTCJPayObserver observer) {
    this.observer = observer;
    return this;
  }

  public CashDeskManager setOpenSchemeInterface(TTCJPayOpenSchemeInterface openSchemeInterface) {
    this.openSchemeInterface = openSchemeInterface;
    return this;
  }

  /**
   * Keeps the application context strongly and the given context only weakly, so an Activity can
   * still be collected. A null argument changes nothing.
   */
  public CashDeskManager initContext(Context context) {
    if (context == null) {
      return this;
    }
    mApplicationContext = context.getApplicationContext();
    mContextRef = new WeakReference<>(context);
    // Stores the shorter screen side, so the value does not depend on the current orientation.
    screenSize = CJPayBasicUtils.getScreenWidth(context) <= CJPayBasicUtils.getScreenHeight(context) ?
            CJPayBasicUtils.getScreenWidth(context) : CJPayBasicUtils.getScreenHeight(context);
    return this;
  }

  /**
   * A non-null map replaces the stored parameters. If executeAggregatePayment has marked the
   * pre-cashier ready, it also starts trade creation at once.
   */
  public CashDeskManager setBizParams(Map<String, String> bizParams) {
    if (bizParams != null) {
      this.bizParams = bizParams;
      if (isPreCashierReady()) {
        createTrade();
      }
    } else {
      // A null map keeps the old parameters. In the pre-cashier flow it instead closes the pages
      // and ends with code 112, and outside that flow it is ignored.
      if (isPreCashierReady()) {
        CJPayCommonUtils.sendFinishBroadcasts(getApplicationContext());
        if (CashDeskManager.getInstance() != null) {
          CashDeskManager.getInstance().setResultCode(112).notifyPayResult();
        }
      }
    }
    return this;
  }

  /**
   * Null is ignored. The stored map is the caller's own object, and getRiskInfo later adds device
   * entries to it.
   */
  public CashDeskManager setRiskInfo(Map<String, String> riskInfo) {
    if (riskInfo != null) {
      this.riskInfo = riskInfo;
    }
    return this;
  }

  public CashDeskManager setLanguage(String language) {
    this.language = language;
    return this;
  }

  /**
   * Reports the parameters as a ";"-joined string before storing them. For example, {a=1, b=2}
   * gives "a=1;b=2", in the map's iteration order. Null is reported as "".
   */
  public CashDeskManager setExtraParams(Map<String, String> extraParams) {
    if (extraParams == null) {
      reportCookiesSet("");
    } else {
      String ret = "";
      int count = 0;
      for (Map.Entry<String, String> entry : extraParams.entrySet()) {
        count++;
        if (count == extraParams.size()) {
          ret += entry.getKey() + "=" + entry.getValue();
        } else {
          ret += entry.getKey() + "=" + entry.getValue() + ";";
        }
      }
      reportCookiesSet(ret);
    }
    // Null leaves the previous extraParams in place. A new map triggers collectLogParams so the
    // log parameters reflect it.
    if (extraParams != null) {
      this.extraParams = extraParams;
      CJPayCommonUtils.collectLogParams();
    }
    return this;
  }

  /**
   * Refreshes serverDomain at once, although getServerDomain recomputes it again on every read.
   */
  @Deprecated
  public CashDeskManager setEnvType(int envType) {
    this.envType = envType;
    refreshServerDomain();
    return this;
  }


  public CashDeskManager setKeepResult(boolean keepResult) {
    this.keepResult = keepResult;
    return this;
  }

  public CashDeskManager setTransLoading(boolean transLoading) {
    this.transLoading = transLoading;
    return this;
  }

  public CashDeskManager setCashierPayType(String cashierPayType) {
    this.cashierPayType = cashierPayType;
    return this;
  }

  public CashDeskManager setExtraMessage(String extraMessage) {
    this.extraMessage = extraMessage;
    return this;
  }

  //工具类方法
  public static String getVersionName() {
    return "5.3.1-rc.2";
  }


  /**
   * Resets session state to its defaults and cancels pending requests. It keeps the application
   * context, aid, did, uid, the adapter, provider and handler, statusCodeMap, closeOnBack and the
   * static payTypeInfoCache.
   */
  public void releaseAll() {
    if (getMaxRetryCount() == 2 && OrientationManager.getInstance() != null) {
      OrientationManager.getInstance().stop();
    }
    observer = null;
    payResult = null;
    currentTradeInfo = null;
    bizParams = null;
    extraParams = null;
    language = LANGUAGE_CN;
    fullScreenMode = false;
    envType = ENV_ONLINE;
    serverDomain = DOMAIN_ONLINE;
    riskInfo = null;
    keepResult = false;
    transLoading = false;
    extraMessage = null;
    maxRetryCount = 3;
    preCashierReady = false;
    frontCashierPayment = false;
    withdrawEnabled = false;
    cashierLoaded = false;
    oneKeyEnabled = false;
    layoutWidth = 0;
    layoutHeight = 0;
    pendingConfig = null;
    pendingTrade = null;

    // Canceling lets a response still in flight after release be dropped by the network layer,
    // rather than being handled against a cleared session.
    if (preCreateRequest != null) {
      preCreateRequest.cancel();
    }
    if (createTradeRequest != null) {
      createTradeRequest.cancel();
    }

    // Dropping the weak context makes getContext fall back to the application context, which is
    // kept.
    mContextRef = null;
    screenSize = 0;
    ImageCache.clearCache();
    cookies = null;
    statusBarHidden = false;
    cashierPayType = null;
    finishOnComplete = false;
    merchantId = null;
    mAppId = null;
    withdrawUrl = null;
  }

  public CashDeskManager setMaxRetryCount(int maxRetryCount) {
    this.maxRetryCount = maxRetryCount;
    return this;
  }

  /**
   * Controls how setBizParams behaves, and each entry point sets it before starting.
   */
  public CashDeskManager setPreCashierReady(boolean preCashierReady) {
    this.preCashierReady = preCashierReady;
    return this;
  }

  public CashDeskManager setFrontCashierPayment(boolean frontCashierPayment) {
    this.frontCashierPayment = frontCashierPayment;
    return this;
  }

  public CashDeskManager setWithdrawEnabled(boolean withdrawEnabled) {
    this.withdrawEnabled = withdrawEnabled;
    return this;
  }

  /**
   * Parses the result into currentTradeInfo without caching it.
   */
  public CashDeskManager preCreateCashDesk(String appId, String merchantId,
                                           String uid, String firstDefaultPayType, String exts) {
    preCreateCashDeskRequest(appId, merchantId, uid, firstDefaultPayType, exts, false);
    return this;
  }

  /**
   * Same as preCreateCashDesk but sends no exts.
   */
  public CashDeskManager preCreateCashDeskDefault(String appId, String merchantId,
                                                  String uid, String firstDefaultPayType) {
    preCreateCashDeskRequest(appId, merchantId, uid, firstDefaultPayType, null, false);
    return this;
  }

  /**
   * The cached variant: the result goes into payTypeInfoCache for later H5 cashdesk URLs, and
   * currentTradeInfo stays as it is.
   */
  public CashDeskManager preCreateCashDeskWithBind(String appId, String merchantId,
                                                   String uid, String firstDefaultPayType, String exts) {
    preCreateCashDeskRequest(appId, merchantId, uid, firstDefaultPayType, exts, true);
    return this;
  }

  public CashDeskManager setStatusBarHidden(boolean hidden) {
    this.statusBarHidden = hidden;
    return this;
  }

  public CashDeskManager setLayoutSize(int width, int height) {
    this.layoutWidth = width;
    this.layoutHeight = height;
    return this;
  }

  public CashDeskManager setStatusCodeMap(Map<String, Integer> statusCodeMap) {
    if (statusCodeMap != null) {
      this.statusCodeMap = statusCodeMap;
    }
    return this;
  }


  /**
   * Sets the flag read through isFinishOnComplete.
   */
  public CashDeskManager setCashierDone(boolean done) {
    this.finishOnComplete = done;
    return this;
  }

  /**
   * Broadcasts only a non-empty map, and only after initContext. The map must be Serializable at
   * runtime, or the cast throws ClassCastException.
   */
  public void setHostAppCallbackData(Map<String, String> map) {
    Context applicationContext = getApplicationContext();
    if (applicationContext != null && map != null && map.size() > 0) {
      Intent intent = new Intent("com.android.ttcjpaysdk.ttcjpaywebview.host.app.callback.action");
      intent.putExtra("tt_cj_pay_host_app_callback_data", (Serializable) map);
      LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);
    }
  }

  /**
   * Ignores empty input, so aid cannot be cleared this way.
   */
  public CashDeskManager setAid(String aid) {
    if (!TextUtils.isEmpty(aid)) {
      this.mAid = aid;
    }
    return this;
  }


  public CashDeskManager setDid(String did) {
    if (!TextUtils.isEmpty(did)) {
      this.mDid = did;
    }
    return this;
  }

  public CashDeskManager setCloseOnBack(boolean hide) {
    this.closeOnBack = hide;
    return this;
  }

  public CashDeskManager setWithdrawUrl(String url) {
    this.withdrawUrl = url;
    return this;
  }

  /**
   * Uses the default back-button color.
   */
  public void openH5(String url, String title, String isFull, String color) {
    openH5(url, title, isFull, color, null);
  }

  /**
   * Ends with code 107 when there is no context or URL. The title is shown only when isFull is
   * "0", which also sets the boolean flag. The status-bar color defaults to "#ffffff" and the
   * back-button color to "#000000".
   */
  public void openH5(String url, String title, String isFull, String color, String backButtonColor) {
    Context context = getContext();
    if (context == null || TextUtils.isEmpty(url) || getRiskInfo() == null) {
      setResultCode(107).notifyPayResult();
      return;
    }

    // Clears pre-cashier mode, so a later setBizParams call stores its parameters without starting
    // trade creation.
    setPreCashierReady(false);
    reportConfigEvent("openH5");
    context.startActivity(
            H5Activity.newIntent(
                    context,
                    url,
                    "0".equals(isFull) ? title : "",
                    "0".equals(isFull),
                    isFull,
                    TextUtils.isEmpty(color) ? "#ffffff" : color,
                    TextUtils.isEmpty(backButtonColor) ? "#000000" : backButtonColor
            )
    );

    if (context instanceof Activity) {
      CJPayCommonUtils.overrideActivityAddRemoveAnimation((Activity) context);
    }
  }

  /**
   * Needs a context, and ends with code 112 otherwise. With no network it ends with 109 and opens
   * nothing.
   */
  public void openH5CashDesk(String url, JSONObject order_info, JSONObject channel_info, int fullpage, String extra) {
    Context context = getContext();
    if (context == null || getRiskInfo() == null) {
      setResultCode(112).notifyPayResult();
      return;
    }
    if (CJPayBasicUtils.isNetworkAvailable(getApplicationContext())) {
      reportConfigEvent("openH5CashDesk");
      // An empty URL falls back to the offline cashdesk path on the online domain, whatever
      // envType is set.
      String absUrl = !TextUtils.isEmpty(url) ? url : DOMAIN_ONLINE + "/cashdesk_offline";
      url = buildCashDeskUrl(absUrl, order_info, channel_info, fullpage);
      context.startActivity(
              H5Activity.newCashDeskIntent(
                      context,
                      url,
                      true,
                      fullpage,
                      null,
                      Boolean.valueOf(false),
                      extra
              )
      );
      // Fullpage 1 uses the add/remove animation, 0 or 2 use the fade animation, and other values
      // keep the default transition.
      if (context instanceof Activity) {
        switch (fullpage) {
          case 1:
            CJPayCommonUtils.overrideActivityAddRemoveAnimation((Activity) context);
            break;
          case 0:
          case 2:
            CJPayCommonUtils.overrideActivityFadeAnimation((Activity) context);
            break;
        }
      }
    } else {
      setResultCode(109).notifyPayResult();
    }
  }


  /**
   * Logged in and logged out both refresh the log parameters before broadcasting. Close-SDK
   * releases everything, and other codes are ignored.
   */
  public void updateLoginStatus(int loginStatus) {
    switch (loginStatus) {
      case LOGIN_STATUS_LOGGED_IN:
        CJPayCommonUtils.collectLogParams();
        notifyLoginStatus(loginStatus);
        break;
      case LOGIN_STATUS_LOGGED_OUT:
        CJPayCommonUtils.collectLogParams();
        notifyLoginStatus(loginStatus);
        break;
      case LOGIN_STATUS_CLOSE_SDK:
        closeSDK();
        break;
      default:
    }
  }

  /**
   * Without an application context it does nothing at all. It neither closes pages nor releases
   * state.
   */
  public void closeSDK() {
    Context applicationContext = getApplicationContext();
    if (applicationContext != null) {
      CJPayCommonUtils.sendFinishBroadcasts(applicationContext);
      releaseAll();
    }
  }

  /**
   * Needs a context, an observer, the withdraw URL, extraParams, did and aid, and ends with code
   * 112 otherwise.
   */
  public void executeWithdraw() {
    Context context = getContext();
    if (context == null || getObserver() == null || TextUtils.isEmpty(getWithdrawUrl()) || getRiskInfo() == null
            || getExtraParams() == null || TextUtils.isEmpty(getDid()) || TextUtils.isEmpty(getAid())) {
      setResultCode(112).notifyPayResult();
      return;
    }

    setPreCashierReady(false);
    reportConfigEvent("executeWithdraw");
    // Falls back to the H5 page when the language is English, when settings enable H5 withdraw, or
    // when no withdraw service is registered. Otherwise it starts the native withdraw activity.
    if (LANGUAGE_EN.equals(getLanguage())
            || SettingsManager.getInstance().isWithdrawH5Enabled()
            || ServiceRegistry.getInstance().getWithdrawService() == null) {
      openWithdrawH5();
      return;
    }

    ServiceRegistry.getInstance().getWithdrawService().startTTCJPayWithdrawMainActivity(context);
  }

  /**
   * Requests settings again, then opens the stored withdraw URL in the isFull "0" layout with a
   * white status bar.
   */
  private void openWithdrawH5() {
    SettingsRequester.requestSettings();
    openH5(getWithdrawUrl(), "", "0", "#ffffff");
  }

  /**
   * Builds the card-list URL from the current domain. For example, merchant "m1" and app "a1" give
   * domain + "/usercenter/cards?merchant_id=m1&app_id=a1".
   */
  private void openBankCardH5() {
    SettingsRequester.requestSettings();
    openH5(getServerDomain() + "/usercenter/cards" +
                    "?merchant_id=" + getMerchantId() +
                    "&app_id=" + getAppId(),
            "", "0", "#ffffff");
  }

  /**
   * Needs a context, extraParams, merchant and app ids, did and aid, and ends with code 112
   * otherwise. jsonData reaches only the native bank-card activity, and the H5 path does not use
   * it.
   */
  public void executeBankCardList(String jsonData) {
    Context context = getContext();
    if (context == null || getRiskInfo() == null
            || getExtraParams() == null || TextUtils.isEmpty(getMerchantId())
            || TextUtils.isEmpty(getAppId()) || TextUtils.isEmpty(getDid()) || TextUtils.isEmpty(getAid())) {
      setResultCode(112).notifyPayResult();
      return;
    }

    setPreCashierReady(false);
    reportConfigEvent("executeBankCardList");
    if (LANGUAGE_EN.equals(getLanguage())
            || SettingsManager.getInstance().isBankCardListH5Enabled()
            || ServiceRegistry.getInstance().getWithdrawService() == null) {
      openBankCardH5();
      return;
    }

    ServiceRegistry.getInstance().getWithdrawService().startTTCJPayBankCardActivity(context, jsonData);
  }

  /**
   * Needs a positive amount, app and merchant ids and a context, and ends with code 112 otherwise.
   */
  public void executeAggregatePayment(int tradeAmount, String tradeName, String appId, String merchantId) {
    Context context = getContext();
    if (context == null || tradeAmount <= 0 || TextUtils.isEmpty(appId)
            || TextUtils.isEmpty(merchantId) || getRiskInfo() == null) {
      setResultCode(112).notifyPayResult();
      return;
    }

    // Turns on pre-cashier mode, so the host's later setBizParams call starts trade creation for
    // this payment.
    setPreCashierReady(true);
    reportConfigEvent("executeAggregatePayment");
    // Reuses the existing trade info when present. Only the amount, name and ids are overwritten,
    // and other fields from a previous trade stay.
    if (currentTradeInfo == null) {
      currentTradeInfo = new CashierResponse();
    }
    currentTradeInfo.cashierInfo.tradeAmount = tradeAmount;
    currentTradeInfo.cashierInfo.tradeName = tradeName;
    currentTradeInfo.merchantInfo.appId = appId;
    currentTradeInfo.merchantInfo.merchantId = merchantId;
    // With no checkout service registered, nothing opens and no result code is sent.
    if (context != null && ServiceRegistry.getInstance().getCheckoutCounterService() != null) {
      ServiceRegistry.getInstance().getCheckoutCounterService().startTTCJPayCheckoutCounterActivity(context);
    }
  }

  /**
   * Needs a context and bizParams, and ends with code 112 otherwise. It opens the checkout
   * activity only when that service is registered.
   */
  public void execute() {
    Context context = getContext();
    if (context == null || getBizParams() == null || getRiskInfo() == null) {
      setResultCode(112).notifyPayResult();
      return;
    }

    setPreCashierReady(false);
    reportConfigEvent("execute");
    if (context != null && ServiceRegistry.getInstance().getCheckoutCounterService() != null) {
      ServiceRegistry.getInstance().getCheckoutCounterService().startTTCJPayCheckoutCounterActivity(context);
    }
  }

  /**
   * Runs only when front-cashier mode is on and a pay type is given, and ends with code 112
   * otherwise. The pay type is stored before branching, so both paths can read it.
   */
  public void executeFrontCashierPayment(String payType, boolean shouldCreate) {
    if (getContext() == null || TextUtils.isEmpty(payType) || !isFrontCashierPayment()
            || getRiskInfo() == null) {
      setResultCode(112).notifyPayResult();
      return;
    }

    setPreCashierReady(false);
    reportConfigEvent("executeFrontCashierPayment");
    setCashierPayType(payType);

    // shouldCreate posts trade_create directly, and its success then triggers the silent switch
    // broadcast. Otherwise execute runs its own checks and reports the config event a second time
    // under "execute".
    if (shouldCreate) {
      createTrade();
    } else {
      execute();
    }

  }

  /**
   * A null activity returns at once. With no auth service registered, the callback is never
   * invoked.
   */
  public void authAlipay(Activity context, final String authInfo, boolean showLoading, TTCJPayAlipayAuthCallback authCallback) {
    if (context == null) {
      return;
    }
    if (ServiceRegistry.getInstance().getAlipayAuthService() != null) {
      ServiceRegistry.getInstance().getAlipayAuthService().authAlipay(context, authInfo, showLoading, authCallback);
    }
  }
}
