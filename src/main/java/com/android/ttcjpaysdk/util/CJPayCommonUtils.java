/*
 * Static helpers for the payment cashier that turn state held by CashDeskManager into request
 * parameter maps, HTTP headers, gateway URLs, analytics event payloads and typed request objects.
 * That state is the manager's singleton getters and the static currentTradeInfo of the current
 * trade. The class also applies host-overridable animations and builds the common dialog. Many
 * methods read the shared state on each call rather than taking it as arguments, so they reflect
 * whichever trade is current at call time, and several also read the calling context through
 * ICJPayCashierContext when it implements it. buildOrderInfo, which the confirm, rank and
 * card-bind builders call, resets that context's current pay type, so code that reads the pay
 * type, such as buildCashierParams and getCallBackInfoMap, should run before those builders.
 */
package com.android.ttcjpaysdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaybase.R;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.cashier.ICJPayCashierContext;
import com.android.ttcjpaysdk.model.AccountInfo;
import com.android.ttcjpaysdk.model.BankCard;
import com.android.ttcjpaysdk.model.CJPayConfirmRequest;
import com.android.ttcjpaysdk.model.CJPayOrderInfo;
import com.android.ttcjpaysdk.model.PayCampaignInfo;
import com.android.ttcjpaysdk.model.CardBindRequest;
import com.android.ttcjpaysdk.model.CardItem;
import com.android.ttcjpaysdk.model.CashierResponse;
import com.android.ttcjpaysdk.model.PayChannelItem;
import com.android.ttcjpaysdk.model.SecureEnvelope;
import com.android.ttcjpaysdk.model.SetPayTypeRankRequest;
import com.android.ttcjpaysdk.model.VersionInfo;
import com.android.ttcjpaysdk.view.CustomDialog;
import com.bdcaijing.tfccsdk.Tfcc;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CJPayCommonUtils {
    public static final String VISIT_PAGE_EVENT_NAME = "cj_pay_visit_page";
    public static final String ERROR_EVENT_NAME = "cj_pay_error";
    /**
     * Filled lazily by initBlockedKeys on the first isBlockedKey call and then kept for the life
     * of the process; nothing shown clears it.
     */
    private static HashSet<String> sBlockedKeys;

    /**
     * Builds one analytics event object: the four event fields first, then uid, mid, merchant_id,
     * app_id and trade_no from currentTradeInfo, each only when non-empty. Any exception is caught
     * and the whole event comes back as null, so callers must handle a null result. This includes
     * a null payTypeInfo, merchantInfo or cashierInfo inside a present currentTradeInfo. device_id
     * and sdk_version are added only when currentContext is non-null, although their values come
     * from the manager and not from the context.
     */
    public static JSONObject createEventJson(Context currentContext, String eventName, String result, long time, String eventId) {
        try {
            JSONObject params = new JSONObject();
            params.put("event_name", eventName);
            params.put("event_type", result);
            params.put("event_time", time);
            params.put("event_id", eventId);
            // Trade fields come from the static currentTradeInfo as it is when this runs, so an
            // event built after the trade changes carries the new trade's ids.
            if (CashDeskManager.currentTradeInfo != null) {
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.payTypeInfo.uid)) {
                    params.put("uid", CashDeskManager.currentTradeInfo.payTypeInfo.uid);
                }

                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.payTypeInfo.mid)) {
                    params.put("mid", CashDeskManager.currentTradeInfo.payTypeInfo.mid);
                }

                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.merchantInfo.merchantId)) {
                    params.put("merchant_id", CashDeskManager.currentTradeInfo.merchantInfo.merchantId);
                }

                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.merchantInfo.appId)) {
                    params.put("app_id", CashDeskManager.currentTradeInfo.merchantInfo.appId);
                }

                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.cashierInfo.tradeNo)) {
                    params.put("trade_no", CashDeskManager.currentTradeInfo.cashierInfo.tradeNo);
                }
            }

            params.put("os_name", "android");
            if (currentContext != null) {
                params.put("device_id", CashDeskManager.getInstance().getDid());
                params.put("sdk_version", "CJPay-" + CashDeskManager.getShortVersion());
            }

            if (!TextUtils.isEmpty(CashDeskManager.getInstance().getAid())) {
                params.put("", CashDeskManager.getInstance().getAid());
            }

            return params;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Base parameters shared by requests: service is added only when host is non-empty, and
     * os_name joins "Android" with the release string, e.g. "Android11". The version entry needs a
     * non-null context, so a null context yields a map without version.
     */
    public static Map<String, String> buildBaseParams(Context currentContext, String host) {
        Map<String, String> params = new HashMap();
        if (!TextUtils.isEmpty(host)) {
            params.put("service", host);
        }

        // app_id and merchant_id come from the manager singleton here, not from currentTradeInfo
        // as in buildRequestParamsWithFlag.
        params.put("app_id", CashDeskManager.getInstance().getAppId());
        params.put("merchant_id", CashDeskManager.getInstance().getMerchantId());
        params.put("app", CJPayBasicUtils.getAppName(currentContext));
        params.put("os_name", "Android" + Build.VERSION.RELEASE);
        params.put("app_platform", "native");
        params.put("params_for_special", "caijing_pay_casher");
        if (currentContext != null) {
            params.put("version", "CJPay-" + CashDeskManager.getShortVersion());
        }

        return params;
    }

    /**
     * Same as buildRequestParamsWithFlag with skipAppId false, so app_id falls back to the current
     * trade when appId is empty.
     */
    public static Map<String, String> buildRequestParams(String method, String bizContent, String appId) {
        return buildRequestParamsWithFlag(method, bizContent, appId, false);
    }

    /**
     * Gateway envelope with fixed format, charset and version "2.0.0" fields plus method and
     * biz_content as passed, null included. app_id is picked in order: the appId argument if
     * non-empty, else currentTradeInfo.merchantInfo.appId if that chain is non-null and the value
     * non-empty, else no app_id at all. For example, an empty appId with a current trade whose
     * appId is "A1" gives app_id "A1", while skipAppId true omits app_id even when appId is given.
     */
    public static Map<String, String> buildRequestParamsWithFlag(String method, String bizContent, String appId, boolean skipAppId) {
        Map<String, String> params = new HashMap();
        params.put("method", method);
        params.put("format", "JSON");
        params.put("charset", "utf-8");
        params.put("version", "2.0.0");
        if (!skipAppId) {
            if (!TextUtils.isEmpty(appId)) {
                params.put("app_id", appId);
            } else if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.merchantInfo != null && !TextUtils.isEmpty(CashDeskManager.currentTradeInfo.merchantInfo.appId)) {
                params.put("app_id", CashDeskManager.currentTradeInfo.merchantInfo.appId);
            }
        }

        params.put("biz_content", bizContent);
        return params;
    }

    /**
     * Device and cookie parameters: devinfo holds the URL-encoded device JSON and Cookie the
     * extra-params cookie string. A cookie-upload event is reported only when both uploadUrl and
     * uploadTo are non-empty. The host's cookie map is copied in last, so a host cookie named
     * devinfo or Cookie replaces the value computed above; a null cookie map merges nothing.
     */
    public static Map<String, String> buildDeviceCookieParams(String uploadUrl, String uploadTo) {
        Map<String, String> params = new HashMap();
        params.put("devinfo", getEncodedDeviceInfo());
        params.put("Cookie", getCookieString());
        if (!TextUtils.isEmpty(uploadUrl) && !TextUtils.isEmpty(uploadTo)) {
            // getCookieString is evaluated a second time here; both reads give the same text
            // unless the extra params change between the two calls.
            uploadCookies(uploadUrl, getCookieString(), uploadTo);
        }

        if (CashDeskManager.getInstance().getCookies() != null) {
            for (Map.Entry<String, String> entry : CashDeskManager.getInstance().getCookies().entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }

        return params;
    }

    /**
     * Serializes a small device JSON (IP, language, device id and other manager values) and
     * URL-encodes it as UTF-8, so spaces become "+" and braces and quotes are percent-escaped. A
     * null device id leaves device_id out, because JSONObject.put with a null value removes the
     * key. A JSON or encoding failure is printed and yields an empty string, not null.
     */
    public static String getEncodedDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();

        try {
            deviceInfo.put("req_ip", CJPayBasicUtils.getIpAddress(CashDeskManager.getInstance().getApplicationContext()));
            deviceInfo.put("", CJPayBasicUtils.getMacAddress(CashDeskManager.getInstance().getApplicationContext()));
            deviceInfo.put("lang", "".equals(CashDeskManager.getInstance().getLanguage()) ? "zh-Hans" : "");
            deviceInfo.put("", CashDeskManager.getInstance().getAid());
            deviceInfo.put("device_id", CashDeskManager.getInstance().getDid());

            try {
                return URLEncoder.encode(deviceInfo.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Joins the host's extra params as key=value pairs separated by ";" with no trailing
     * separator, in the map's iteration order: {a=1, b=2} gives "a=1;b=2". The counter detects the
     * last entry, so a single entry gives "a=1" and a null or empty map gives an empty string.
     * Keys and values are inserted as they are, without escaping.
     */
    public static String getCookieString() {
        String tmp = "";
        if (CashDeskManager.getInstance().getExtraParams() != null) {
            Map<String, String> extraParams = CashDeskManager.getInstance().getExtraParams();
            int index = 0;

            for (Map.Entry<String, String> param : extraParams.entrySet()) {
                ++index;
                if (index == extraParams.size()) {
                    tmp = tmp + param.getKey() + "=" + param.getValue();
                    continue;
                }
                tmp = tmp + param.getKey() + "=" + param.getValue() + ";";
            }
        }

        return tmp;
    }

    /**
     * Performs no HTTP upload itself. It packs the cookie string, target and URL with app name,
     * version, device model and a millisecond timestamp into a map and hands it to the manager's
     * observer as the wallet_cashier_pay_cookies_upload event. With no observer the data is
     * discarded. Empty uploadUrl or cookieValue are sent as empty strings rather than omitted,
     * while source and version are added only when an application context exists.
     */
    private static void uploadCookies(String uploadUrl, String cookieValue, String uploadTo) {
        Map<String, String> params = new HashMap();
        if (CashDeskManager.getInstance().getApplicationContext() != null) {
            params.put("source", CJPayBasicUtils.getAppName(CashDeskManager.getInstance().getApplicationContext()));
            params.put("version", "CJPay-" + CashDeskManager.getShortVersion());
        }

        if (System.currentTimeMillis() > 0L) {
            params.put("cookies_upload_time", String.valueOf(System.currentTimeMillis()));
        }

        params.put("device_info", Build.MODEL);
        params.put("os_type", "Android");
        if (!TextUtils.isEmpty(uploadTo)) {
            params.put("cookies_upload_to", uploadTo);
        }

        params.put("cookies_upload_url", TextUtils.isEmpty(uploadUrl) ? "" : uploadUrl);
        params.put("cookies_upload_value", TextUtils.isEmpty(cookieValue) ? "" : cookieValue);
        params.put("params_for_special", "caijing_pay_casher");
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_pay_cookies_upload", params);
        }

    }

    /**
     * Applies the enter and exit animations for adding or removing an activity; it must be called
     * right after startActivity or finish, where overridePendingTransition takes effect. The host
     * may supply both resource ids through the status code map, and both keys must exist,
     * otherwise the SDK's own pair is used. A null mapped value fails when unboxed to int, and
     * that or any other exception from the call falls back to the SDK pair.
     */
    public static void overrideActivityAddRemoveAnimation(Activity currentActivity) {
        if (currentActivity != null) {
            if (CashDeskManager.getInstance().getStatusCodeMap() != null) {
                Map<String, Integer> statusMap = CashDeskManager.getInstance().getStatusCodeMap();
                if (statusMap.containsKey("TTCJPayKeyActivityAddInAnimationResource") && statusMap.containsKey("TTCJPayKeyActivityRemoveOutAnimationResource")) {
                    try {
                        currentActivity.overridePendingTransition((Integer)statusMap.get("TTCJPayKeyActivityAddInAnimationResource"), (Integer)statusMap.get("TTCJPayKeyActivityRemoveOutAnimationResource"));
                    } catch (Exception e) {
                        currentActivity.overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, R.anim.tt_cj_pay_activity_remove_out_animation);
                    }
                } else {
                    currentActivity.overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, R.anim.tt_cj_pay_activity_remove_out_animation);
                }
            } else {
                currentActivity.overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, R.anim.tt_cj_pay_activity_remove_out_animation);
            }

        }
    }

    /**
     * Same lookup and fallback as overrideActivityAddRemoveAnimation, but with the fade-in and
     * fade-out keys and the SDK's fade resources.
     */
    public static void overrideActivityFadeAnimation(Activity currentActivity) {
        if (currentActivity != null) {
            if (CashDeskManager.getInstance().getStatusCodeMap() != null) {
                Map<String, Integer> statusMap = CashDeskManager.getInstance().getStatusCodeMap();
                if (statusMap.containsKey("TTCJPayKeyActivityFadeInAnimationResource") && statusMap.containsKey("TTCJPayKeyActivityFadeOutAnimationResource")) {
                    try {
                        currentActivity.overridePendingTransition((Integer)statusMap.get("TTCJPayKeyActivityFadeInAnimationResource"), (Integer)statusMap.get("TTCJPayKeyActivityFadeOutAnimationResource"));
                    } catch (Exception e) {
                        currentActivity.overridePendingTransition(R.anim.tt_cj_pay_activity_fade_in_animation, R.anim.tt_cj_pay_activity_fade_out_animation);
                    }
                } else {
                    currentActivity.overridePendingTransition(R.anim.tt_cj_pay_activity_fade_in_animation, R.anim.tt_cj_pay_activity_fade_out_animation);
                }
            } else {
                currentActivity.overridePendingTransition(R.anim.tt_cj_pay_activity_fade_in_animation, R.anim.tt_cj_pay_activity_fade_out_animation);
            }

        }
    }

    /**
     * Inflates the shared dialog layout and builds a cancelable CustomDialog that does not close
     * on an outside touch. Title, content and each of the three buttons are shown only when their
     * text is non-empty, and each shown button gets its own boldness and color. Listeners are
     * attached to all three buttons even when hidden. The back key is intercepted by the key
     * listener below.
     */
    public static CustomDialog createCommonDialog(Activity context, String title, String content, String cancelText, String confirmText,
                                                  String singleText, View.OnClickListener cancelListener, View.OnClickListener confirmListener,
                                                  View.OnClickListener singleListener, int width, int height, int cancelTextColor,
                                                  boolean cancelIsBold, int confirmTextColor, boolean confirmIsBold, int singleTextColor,
                                                  boolean singleIsBold, int themeColor, int contentColor) {
        LayoutInflater inflater = context.getLayoutInflater();
        View layout = inflater.inflate(R.layout.tt_cj_pay_view_common_dialog_layout, null);
        // The cancel listener does nothing, so a cancel only dismisses the dialog.
        CustomDialog customDialog = (new CustomDialog.DefaultDialogBuilder(context, themeColor)).setContentView(layout).setCancelable(true).setCanceledOnTouchOutside(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        }).create();
        ViewGroup.LayoutParams layoutParam;
        // Only the width is applied, converted from dp to pixels; height only gates this step, and
        // the layout height is set to -2, ViewGroup.LayoutParams.WRAP_CONTENT. Both must be
        // positive, so width 280 with height 0 keeps the layout's own size.
        if (width > 0 && height > 0) {
            layoutParam = layout.getLayoutParams();
            layoutParam.width = CJPayBasicUtils.dpToPx(context, width);
            layoutParam.height = -2;
            layout.setLayoutParams(layoutParam);
        }

        TextView titleTextView = layout.findViewById(R.id.tt_cj_pay_common_dialog_title_view);
        TextView subTitleTextView = layout.findViewById(R.id.tt_cj_pay_common_dialog_sub_title_view);
        TextView confirmBtn = layout.findViewById(R.id.tt_cj_pay_common_dialog_confirm_btn_view);
        TextView cancelBtn = layout.findViewById(R.id.tt_cj_pay_common_dialog_cancel_btn_view);
        TextView singleBtn = layout.findViewById(R.id.tt_cj_pay_common_dialog_single_btn_view);
        View dividerView = layout.findViewById(R.id.tt_cj_pay_common_dialog_vertical_divider);
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            subTitleTextView.setText(content);
            subTitleTextView.setVisibility(View.VISIBLE);
            // -1 keeps the layout's text color, which createDefaultCommonDialog relies on; since
            // -1 is also the int value of opaque white, white content text cannot be requested
            // through this parameter.
            if (contentColor != -1) {
                subTitleTextView.setTextColor(contentColor);
            }
        } else {
            subTitleTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmBtn.setText(confirmText);
            if (confirmIsBold) {
                confirmBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                confirmBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            confirmBtn.setTextColor(confirmTextColor);
            confirmBtn.setVisibility(View.VISIBLE);
        } else {
            confirmBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelBtn.setText(cancelText);
            if (cancelIsBold) {
                cancelBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                cancelBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            cancelBtn.setTextColor(cancelTextColor);
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(singleText)) {
            singleBtn.setText(singleText);
            if (singleIsBold) {
                singleBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                singleBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            singleBtn.setTextColor(singleTextColor);
            // A visible single button hides the divider; the confirm and cancel buttons still
            // follow their own texts, so all three can show at once if all texts are given.
            dividerView.setVisibility(View.GONE);
            singleBtn.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            singleBtn.setVisibility(View.GONE);
        }

        confirmBtn.setOnClickListener(confirmListener);
        cancelBtn.setOnClickListener(cancelListener);
        singleBtn.setOnClickListener(singleListener);
        // Repeats the builder's outside-touch setting on the created dialog itself.
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Key code 4 is KeyEvent.KEYCODE_BACK. Returning true consumes every back event
                // with a zero repeat count, which covers both the down and the up of a normal
                // press, so back does not cancel the dialog. Held-key repeats and other keys
                // return false and get default handling.
                return keyCode == 4 && event.getRepeatCount() == 0;
            }
        });
        return customDialog;
    }

    /**
     * Same dialog as createCommonDialog with contentColor -1, so the content keeps the layout's
     * text color.
     */
    public static CustomDialog createDefaultCommonDialog(Activity context, String title, String content, String cancelText,
                                                         String confirmText, String singleText, View.OnClickListener cancelListener,
                                                         View.OnClickListener confirmListener, View.OnClickListener singleListener,
                                                         int width, int height, int cancelTextColor, boolean cancelIsBold,
                                                         int confirmTextColor, boolean confirmIsBold, int singleTextColor,
                                                         boolean singleIsBold, int themeColor) {
        return createCommonDialog(context, title, content, cancelText, confirmText, singleText, cancelListener, confirmListener, singleListener, width, height, cancelTextColor, cancelIsBold, confirmTextColor, confirmIsBold, singleTextColor, singleIsBold, themeColor, -1);
    }

    /**
     * Sends three in-process intents through LocalBroadcastManager; only receivers registered
     * there for these exact action strings react, and a null context sends nothing.
     */
    public static void sendFinishBroadcasts(Context context) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.ttcjpaysdk.ttcjpaywebview.finish.all.h5.activity.action"));
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action"));
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.ttcjpaysdk.bind.card.all.page.finish.action"));
        }
    }

    /** Codes of the UnionPay-lite (UL) channel, whose tips show the code itself. */
    public static boolean isUlErrorCode(String code) {
        // Case-insensitive prefix test: "ul01" and "UL01" both match, while null, empty and "XUL"
        // do not. toUpperCase uses the default locale.
        return !TextUtils.isEmpty(code) && code.toUpperCase().startsWith("UL");
    }

    /**
     * Returns the MD5 digest of content as 32 lowercase hex characters, or an empty string for
     * null or empty input or when MD5 is unavailable. getBytes uses the platform default charset,
     * which is UTF-8 on Android.
     */
    public static String computeDigestHex(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] hash = digest.digest(content.getBytes());
                StringBuilder hexStringBuilder = new StringBuilder();

                for(int i = 0; i < hash.length; ++i) {
                    // Masking with 255 maps a negative byte into 0..255, so (byte)-1 gives "ff"
                    // instead of a sign-extended "ffffffff".
                    String hex = Integer.toHexString(hash[i] & 255);
                    // toHexString drops leading zeros, so byte 10 gives "a"; padding makes it "0a"
                    // and keeps every byte at two characters.
                    if (hex.length() == 1) {
                        hex = "0" + hex;
                    }

                    hexStringBuilder.append(hex);
                }

                return hexStringBuilder.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Builds the fixed channel header and a device header of semicolon-separated pairs, such as
     * "app_name=X;app_version=1.0;sdk_version=30;os=android;os_version=11;device=<model>". Here
     * sdk_version is the platform API level string Build.VERSION.SDK, not the CJPay version used
     * elsewhere in this class. Referer is added only when non-empty.
     */
    public static Map<String, String> buildHttpHeaders(Context context, String referer) {
        Map<String, String> headers = new HashMap();
        headers.put("TTCJ-Pay-Channel", "1.2");
        headers.put("TTCJ-Pay-DeviceInfo", "app_name=" + CJPayBasicUtils.getAppName(context) + ";app_version=" + CJPayBasicUtils.getAppVersionName(context) + ";sdk_version=" + Build.VERSION.SDK + ";os=android;os_version=" + Build.VERSION.RELEASE + ";device=" + Build.MODEL);
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }

        return headers;
    }

    /**
     * Headers of one gateway call to url for method: the device headers and the host's cookies.
     */
    public static Map<String, String> buildRequestHeaders(String url, String method) {
        // The referer passed is empty, so no Referer header is sent. Cookie is added only when
        // getCookieString yields non-empty text, the same string that buildDeviceCookieParams puts
        // under Cookie.
        Map<String, String> headers = buildHttpHeaders(CashDeskManager.getInstance().getApplicationContext(), "");
        String cookies = getCookieString();
        if (!TextUtils.isEmpty(cookies)) {
            headers.put("Cookie", cookies);
        }
        return headers;
    }

    /**
     * Builds the gateway URL from the manager's server domain plus "/gateway-u", optionally with a
     * tp_log_id query. The id joins merchant_id, timestamp, trade_no and out_order_no from the biz
     * params with "_". A missing merchant_id or out_order_no adds nothing, while a missing
     * timestamp or trade_no still adds its "_". For example, merchant_id "M1", timestamp "T", no
     * trade_no and out_order_no "O" give "M1_T__O". The id is appended without URL encoding.
     */
    public static String buildGatewayUrl(boolean withLogId) {
        String tp_log_id = "";
        if (CashDeskManager.getInstance().getBizParams() != null) {
            Map<String, String> bizParams = CashDeskManager.getInstance().getBizParams();
            if (bizParams != null) {
                String log_id = "";
                if (bizParams.containsKey("merchant_id") && !TextUtils.isEmpty((CharSequence)bizParams.get("merchant_id"))) {
                    log_id = log_id + (String)bizParams.get("merchant_id") + "_";
                }

                if (bizParams.containsKey("timestamp") && !TextUtils.isEmpty((CharSequence)bizParams.get("timestamp"))) {
                    log_id = log_id + (String)bizParams.get("timestamp") + "_";
                } else {
                    log_id = log_id + "_";
                }

                if (bizParams.containsKey("trade_no") && !TextUtils.isEmpty((CharSequence)bizParams.get("trade_no"))) {
                    log_id = log_id + (String)bizParams.get("trade_no") + "_";
                } else {
                    log_id = log_id + "_";
                }

                if (bizParams.containsKey("out_order_no") && !TextUtils.isEmpty((CharSequence)bizParams.get("out_order_no"))) {
                    log_id = log_id + (String)bizParams.get("out_order_no");
                }

                tp_log_id = log_id;
            }
        }

        String url = "";
        // A non-empty server domain takes precedence over the environment type.
        if (!TextUtils.isEmpty(CashDeskManager.getInstance().getServerDomain())) {
            url = CashDeskManager.getInstance().getServerDomain() + "/gateway-u";
        } else if (CashDeskManager.getInstance().getEnvType() == 0) {
            url = "";
        } else {
            url = "";
        }

        if (withLogId) {
            url = url + "?tp_log_id=" + tp_log_id;
        }

        return url;
    }

    /**
     * Appends query after the log-id query with "&", or as the first query with "?": withLogId
     * false and query "a=1" give the gateway URL plus "?a=1". query is appended without encoding,
     * so it must not begin with "?" or "&".
     */
    public static String buildGatewayUrlWithQuery(boolean withLogId, String query) {
        return buildGatewayUrl(withLogId).concat(withLogId ? "&" : "?").concat(query);
    }

    /**
     * Builds the risk wrapper sent with requests, taking riskInfo from the manager. With
     * ignorePayType false and a cashier context, the context's current pay type is read and then
     * reset through setCurrentPayType, so the value is consumed once and a second call may see an
     * empty pay type. A null or non-cashier context gives an empty payType.
     */
    public static CJPayOrderInfo buildOrderInfo(Context currentContext, boolean ignorePayType) {
        CJPayOrderInfo orderInfo = new CJPayOrderInfo();
        CJPayOrderInfo.CJPayOrderDetail orderDetail = new CJPayOrderInfo.CJPayOrderDetail();
        if (ignorePayType) {
            orderInfo.payType = "";
        } else if (currentContext != null && currentContext instanceof ICJPayCashierContext) {
            orderInfo.payType = ((ICJPayCashierContext)currentContext).getCurrentPayType();
            ((ICJPayCashierContext)currentContext).setCurrentPayType("");
        } else {
            orderInfo.payType = "";
        }

        orderDetail.riskInfo = CashDeskManager.getInstance().getRiskInfo();
        orderInfo.orderDetail = orderDetail;
        return orderInfo;
    }

    /**
     * Returns an empty map when there is no application context. Otherwise it collects device, app
     * and OS fields, turning a null aid, device id or merchant id into an empty string so no null
     * value reaches the map. resolution is height first, e.g. "2400*1080" for a 1080 by 2400
     * portrait screen.
     */
    public static Map<String, String> getDeviceInfoMap() {
        Context context = CashDeskManager.getInstance().getApplicationContext();
        if (context == null) {
            return new HashMap();
        } else {
            String tmpAid = CashDeskManager.getInstance().getAid();
            if (null == tmpAid) {
                tmpAid = "";
            }

            String tmpDid = CashDeskManager.getInstance().getDid();
            if (null == tmpDid) {
                tmpDid = "";
            }

            String tmpMid = CashDeskManager.getInstance().getMerchantId();
            if (null == tmpMid) {
                tmpMid = "";
            }

            Map<String, String> params = new HashMap();
            params.put("", CJPayBasicUtils.getIpAddress(context));
            params.put("app_name", CJPayBasicUtils.getAppName(context));
            params.put("platform", "3");
            params.put("device_id", tmpDid);
            params.put("device_type", Build.MODEL);
            params.put("device_platform", "android");
            params.put("version_code", String.valueOf(CJPayBasicUtils.getAppVersionCode(context)));
            params.put("", tmpAid);
            params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
            params.put("openudid", CJPayBasicUtils.getAndroidId(context));
            params.put("os_version", Build.VERSION.RELEASE);
            params.put("", CJPayBasicUtils.getOperatorName(context));
            params.put("brand", Build.MANUFACTURER);
            params.put("merchant_id", tmpMid);
            params.put("resolution", CJPayBasicUtils.getScreenHeight(context) + "*" + CJPayBasicUtils.getScreenWidth(context));
            return params;
        }
    }

    /**
     * Hashes param twice with computeDigestHex, so the second MD5 runs over the 32-character hex
     * text of the first. It then Base64-encodes that text with flag 2 (Base64.NO_WRAP, no line
     * breaks), giving 44 characters. That result goes to Tfcc's a method along with a key string
     * made from CJPayBasicUtils.sKey and the one-element array p_len. Unlike computeDigestHex, an
     * empty input or an empty result at any stage returns null.
     */
    public static String encryptAndEncodeParam(String param) {
        String encoded = "";
        if (TextUtils.isEmpty(param)) {
            return null;
        } else {
            int[] p_len = new int[]{-1};
            encoded = computeDigestHex(computeDigestHex(param));
            if (TextUtils.isEmpty(encoded)) {
                return null;
            } else {
                encoded = Base64.encodeToString(encoded.getBytes(), 2);
                if (TextUtils.isEmpty(encoded)) {
                    return null;
                } else {
                    Tfcc tfcc = new Tfcc();
                    encoded = tfcc.a(new String(CJPayBasicUtils.sKey), encoded, p_len);
                    if (TextUtils.isEmpty(encoded)) {
                        return null;
                    } else {
                        // URL-safe Base64 without padding
                        encoded = encoded.replace('+', '-');
                        encoded = encoded.replace('/', '_');
                        return encoded.replaceAll("=", "");
                    }
                }
            }
        }
    }

    /**
     * Returns a new callback whose onConfirm and onCancel both do nothing.
     */
    public static CJPayBasicUtils.CJPayDialogCallback createEmptyListener(boolean cancelApp, final Activity cancelCheck) {
        CJPayBasicUtils.CJPayDialogCallback dialogCallback = new CJPayBasicUtils.CJPayDialogCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        };
        return dialogCallback;
    }

    /**
     * Uses the same host-override-then-fallback scheme as the activity animations, with the
     * show-in and hide-out keys. It must run before the transaction's add, replace, show or hide
     * calls, because setCustomAnimations applies only to operations added after it. Lint's
     * ResourceType check is suppressed because the map values are plain Integers, not annotated
     * animation ids.
     */
    @SuppressLint({"ResourceType"})
    public static void setFragmentShowHideAnimation(FragmentTransaction transaction) {
        if (transaction != null) {
            if (CashDeskManager.getInstance() != null && CashDeskManager.getInstance().getStatusCodeMap() != null) {
                Map<String, Integer> statusMap = CashDeskManager.getInstance().getStatusCodeMap();
                if (statusMap.containsKey("TTCJPayKeyFragmentShowInAnimationResource") && statusMap.containsKey("TTCJPayKeyFragmentHideOutAnimationResource")) {
                    try {
                        transaction.setCustomAnimations((Integer)statusMap.get("TTCJPayKeyFragmentShowInAnimationResource"), (Integer)statusMap.get("TTCJPayKeyFragmentHideOutAnimationResource"));
                    } catch (Exception e) {
                        transaction.setCustomAnimations(R.anim.tt_cj_pay_fragment_show_in_animation, R.anim.tt_cj_pay_fragment_hide_out_animation);
                    }
                } else {
                    transaction.setCustomAnimations(R.anim.tt_cj_pay_fragment_show_in_animation, R.anim.tt_cj_pay_fragment_hide_out_animation);
                }
            } else {
                transaction.setCustomAnimations(R.anim.tt_cj_pay_fragment_show_in_animation, R.anim.tt_cj_pay_fragment_hide_out_animation);
            }

        }
    }

    /**
     * Add and remove variant of setFragmentShowHideAnimation with the add-in and remove-out keys
     * and SDK resources; unlike that method it does not test getInstance() for null.
     */
    @SuppressLint({"ResourceType"})
    public static void setFragmentAddRemoveAnimation(FragmentTransaction transaction) {
        if (transaction != null) {
            if (CashDeskManager.getInstance().getStatusCodeMap() != null) {
                Map<String, Integer> statusMap = CashDeskManager.getInstance().getStatusCodeMap();
                if (statusMap.containsKey("TTCJPayKeyFragmentAddInAnimationResource") && statusMap.containsKey("TTCJPayKeyFragmentRemoveOutAnimationResource")) {
                    try {
                        transaction.setCustomAnimations((Integer)statusMap.get("TTCJPayKeyFragmentAddInAnimationResource"), (Integer)statusMap.get("TTCJPayKeyFragmentRemoveOutAnimationResource"));
                    } catch (Exception e) {
                        transaction.setCustomAnimations(R.anim.tt_cj_pay_fragment_add_in_animation, R.anim.tt_cj_pay_fragment_remove_out_animation);
                    }
                } else {
                    transaction.setCustomAnimations(R.anim.tt_cj_pay_fragment_add_in_animation, R.anim.tt_cj_pay_fragment_remove_out_animation);
                }
            } else {
                transaction.setCustomAnimations(R.anim.tt_cj_pay_fragment_add_in_animation, R.anim.tt_cj_pay_fragment_remove_out_animation);
            }

        }
    }

    /**
     * Returns null for a null context. Otherwise it starts from the pay result's callback map and,
     * when the context reports a non-empty pay type, puts tt_cj_pay_payment_method into that same
     * map. Without a callback map it builds a map holding only that key, and with neither it
     * returns null. Call it before buildOrderInfo, which resets the pay type read here.
     */
    public static Map<String, String> getCallBackInfoMap(Context context) {
        Map<String, String> orderDetail = null;
        if (context == null) {
            return null;
        } else {
            String payType = "";
            if (context != null && context instanceof ICJPayCashierContext) {
                payType = ((ICJPayCashierContext)context).getCurrentPayType();
            }

            if (CashDeskManager.getInstance().getPayResult() != null && CashDeskManager.getInstance().getPayResult().getCallBackInfo() != null) {
                orderDetail = CashDeskManager.getInstance().getPayResult().getCallBackInfo();
                if (!TextUtils.isEmpty(payType)) {
                    orderDetail.put("tt_cj_pay_payment_method", payType);
                }
            } else if (!TextUtils.isEmpty(payType)) {
                orderDetail = new HashMap();
                orderDetail.put("tt_cj_pay_payment_method", payType);
            }

            return orderDetail;
        }
    }

    /**
     * Reports a request's duration through the observer under eventName. It does nothing unless
     * context and eventName are present and both times are positive. request_time is added only
     * for a positive difference, e.g. start 1000 and end 1250 give "250", while equal times omit
     * it. result is put as given, null included.
     */
    public static void reportRequestTime(Context context, long startTime, long endTime, String result, String eventName) {
        if (context != null && !TextUtils.isEmpty(eventName) && startTime > 0L && endTime > 0L) {
            long duration = 0L;
            Map<String, String> params = buildCashierParams(context);
            duration = endTime - startTime;
            if (duration > 0L) {
                params.put("request_time", String.valueOf(duration));
            }

            params.put("result", result);
            if (CashDeskManager.getInstance().getObserver() != null) {
                CashDeskManager.getInstance().getObserver().onEvent(eventName, params);
            }

        }
    }

    /**
     * Builds analytics parameters for the current trade, with method taken from the context's pay
     * type. Without currentTradeInfo the map holds only params_for_special, plus version when the
     * context is non-null. With a trade it adds ids, amount, info, identity type, method,
     * is_bankcard and campaign_info. It also adds a cashier_type picked from the confirm page
     * type, getMaxRetryCount and orientation, using the same count cases as isLandscape.
     */
    public static Map<String, String> buildCashierParams(Context context) {
        Map<String, String> params = new HashMap();
        String payType = "";
        if (context != null && context instanceof ICJPayCashierContext) {
            payType = ((ICJPayCashierContext)context).getCurrentPayType();
        }

        if (CashDeskManager.currentTradeInfo != null) {
            params.put("app_id", CashDeskManager.currentTradeInfo.merchantInfo.appId);
            params.put("merchant_id", CashDeskManager.currentTradeInfo.merchantInfo.merchantId);
            params.put("type", "");
            // Only page types 0 to 3 set cashier_type, and for types 2 and 3 it also depends on
            // the retry count. Any of these leaves cashier_type out: a count outside 0, 1, -1, 2
            // and 3, a null OrientationManager, an orientation other than 0, 1 or 8 with count 2,
            // or a null context with count 3.
            switch(CashDeskManager.currentTradeInfo.confirmPage.type) {
                case 0:
                    params.put("cashier_type", "");
                    break;
                case 1:
                    params.put("cashier_type", "");
                    break;
                case 2:
                case 3:
                    if (CashDeskManager.getInstance().getMaxRetryCount() == 0) {
                        params.put("cashier_type", "");
                    } else if (CashDeskManager.getInstance().getMaxRetryCount() == 1 || CashDeskManager.getInstance().getMaxRetryCount() == -1) {
                        params.put("cashier_type", "");
                    } else if (CashDeskManager.getInstance().getMaxRetryCount() == 2) {
                        if (OrientationManager.getInstance() != null) {
                            if (OrientationManager.getInstance().getOrientation() == 1) {
                                params.put("cashier_type", "");
                            } else if (OrientationManager.getInstance().getOrientation() == 0 || OrientationManager.getInstance().getOrientation() == 8) {
                                params.put("cashier_type", "");
                            }
                        }
                    } else if (CashDeskManager.getInstance().getMaxRetryCount() == 3 && context != null) {
                        if (CJPayBasicUtils.getScreenWidth(context) <= CJPayBasicUtils.getScreenHeight(context)) {
                            params.put("cashier_type", "");
                        } else {
                            params.put("cashier_type", "");
                        }
                    }
            }

            // method is the context's pay type, empty when the context is not a cashier context.
            params.put("amount", String.valueOf(CashDeskManager.currentTradeInfo.cashierInfo.amount));
            params.put("info", CashDeskManager.currentTradeInfo.cashierInfo.info);
            params.put("identity_type", CashDeskManager.currentTradeInfo.payTypeInfo.identityType);
            params.put("method", payType);
            // is_bankcard is "1" when the quick-pay card list holds at least one card, and "0"
            // when it is null or empty.
            if (CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo.bankCards != null && CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo.bankCards.size() > 0) {
                params.put("is_bankcard", "1");
            } else {
                params.put("is_bankcard", "0");
            }

            // Each campaign's toJson output becomes one array element; if any conversion throws,
            // the error is printed and campaign_info is left out entirely.
            if (CashDeskManager.currentTradeInfo.discountInfo.campaigns.size() > 0) {
                try {
                    JSONArray jsonArray = new JSONArray();

                    for(int i = 0; i < CashDeskManager.currentTradeInfo.discountInfo.campaigns.size(); ++i) {
                        jsonArray.put(CashDeskManager.currentTradeInfo.discountInfo.campaigns.get(i).toJson());
                    }

                    params.put("campaign_info", jsonArray.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (context != null) {
            params.put("version", "CJPay-" + CashDeskManager.getShortVersion());
        }

        params.put("params_for_special", "caijing_pay_casher");
        return params;
    }

    /**
     * Returns the first campaign in list order whose type equals type. Types 1 and 3 match on type
     * alone, while types 2 and 4 also need a non-null bankCard whose bankCode and cardType equal
     * the campaign's. Any other type, no current trade, an empty list or no match gives null, so
     * findCampaignByType(null, 2) always returns null.
     */
    public static PayCampaignInfo findCampaignByType(BankCard bankCard, int type) {
        PayCampaignInfo campaignItem;
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.discountInfo.campaigns.size() != 0) {
            for(int i = 0; i < CashDeskManager.currentTradeInfo.discountInfo.campaigns.size(); ++i) {
                campaignItem = CashDeskManager.currentTradeInfo.discountInfo.campaigns.get(i);
                if (campaignItem.campaignType == 3 && type == 3) {
                    return campaignItem;
                }

                if (campaignItem.campaignType == 2 && type == 2 && bankCard != null && campaignItem.bankCode.equals(bankCard.bankCode) && campaignItem.cardType.equals(bankCard.cardType)) {
                    return campaignItem;
                }

                if (campaignItem.campaignType == 1 && type == 1) {
                    return campaignItem;
                }

                if (campaignItem.campaignType == 4 && type == 4 && bankCard != null && campaignItem.bankCode.equals(bankCard.bankCode) && campaignItem.cardType.equals(bankCard.cardType)) {
                    return campaignItem;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Writes discount and campaign fields into the caller's params. The first selected discount
     * supplies coupon_amount and coupon_no. On the aggregated page the campaign comes from
     * findCampaignByType(null, 3); otherwise it comes from the selected channel, preferring
     * defaultCampaign over specialCampaign and adding the channel's title and card type.
     * activity_info and campaign_amount are written only when a campaign is found, so any values
     * already in params otherwise stay.
     */
    public static void fillCouponActivityInfo(Context context, Map<String, String> params, boolean isAggregatedPaymentPage) {
        PayCampaignInfo campaignItem;
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.discountInfo != null && CashDeskManager.currentTradeInfo.discountInfo.discounts != null) {
            for(int i = 0; i < CashDeskManager.currentTradeInfo.discountInfo.discounts.size(); ++i) {
                if (CashDeskManager.currentTradeInfo.discountInfo.discounts.get(i).selected) {
                    params.put("coupon_amount", String.valueOf(CashDeskManager.currentTradeInfo.discountInfo.discounts.get(i).discountAmount));
                    params.put("coupon_no", CashDeskManager.currentTradeInfo.discountInfo.discounts.get(i).discountId);
                    break;
                }
            }
        }

        JSONObject activityInfo = new JSONObject();
        campaignItem = null;
        // On the aggregated page activity_info carries only campaign_no and campaign_type, with no
        // bank or card_type.
        if (isAggregatedPaymentPage) {
            campaignItem = findCampaignByType(null, 3);
        } else {
            PayChannelItem payChannelItem;
            if (context != null && context instanceof ICJPayCashierContext) {
                payChannelItem = ((ICJPayCashierContext)context).getSelectedChannel();
                if (payChannelItem != null && payChannelItem.defaultCampaign != null) {
                    campaignItem = payChannelItem.defaultCampaign;

                    try {
                        activityInfo.put("bank", payChannelItem.title);
                        if (payChannelItem.cardInfo != null) {
                            activityInfo.put("card_type", payChannelItem.cardInfo.cardType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (payChannelItem != null && payChannelItem.specialCampaign != null) {
                    campaignItem = payChannelItem.specialCampaign;

                    try {
                        activityInfo.put("bank", payChannelItem.title);
                        if (payChannelItem.cardInfo != null) {
                            activityInfo.put("card_type", payChannelItem.cardInfo.cardType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (campaignItem != null) {
            try {
                activityInfo.put("campaign_no", campaignItem.campaignNo);
                activityInfo.put("campaign_type", campaignItem.campaignType);
                params.put("activity_info", activityInfo.toString());
                params.put("campaign_amount", String.valueOf(campaignItem.campaignAmount));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the confirm request from a cashier response, or returns null for a null cashierInfo.
     * payAmount starts at amount and is reduced by the first selected discount and by the selected
     * channel's campaign, so amount 1000, a selected discount of 100 and a default campaign of 50
     * give 850. Account or card details depend on the pay type read from payChannel.campaignB.
     * riskInfo comes from buildOrderInfo, which resets the context's current pay type.
     */
    public static CJPayConfirmRequest buildConfirmRequest(Context currentContext, CashierResponse cashierInfo, PayChannelItem payChannel) {
        if (cashierInfo == null) {
            return null;
        } else {
            CJPayConfirmRequest requestParams = new CJPayConfirmRequest();
            requestParams.tradeNo = cashierInfo.cashierInfo.tradeNo;
            requestParams.amount = cashierInfo.cashierInfo.amount;
            requestParams.payAmount = cashierInfo.cashierInfo.amount;
            requestParams.merchantId = cashierInfo.merchantInfo.merchantId;
            String payType = null;
            if (payChannel != null) {
                payType = payChannel.campaignB;
            }

            // The request's payType is set only when non-empty, so an empty campaignB leaves the
            // request's own default in place.
            if (!TextUtils.isEmpty(payType)) {
                requestParams.payType = payType;
            }

            requestParams.processInfo = cashierInfo.processInfo;
            if ("".equals(payType)) {
                if (cashierInfo == null || cashierInfo.channelInfo == null || cashierInfo.channelInfo.payInfo == null || cashierInfo.channelInfo.payInfo.bankCardConfig == null || TextUtils.isEmpty(cashierInfo.channelInfo.payInfo.bankCardConfig.payType)) {
                    requestParams.tradeChannel = "APP";
                } else {
                    requestParams.tradeChannel = cashierInfo.channelInfo.payInfo.bankCardConfig.payType;
                }

                requestParams.accountInfo = new AccountInfo();
                requestParams.accountInfo.accountType = payType;
                requestParams.accountInfo.account = "";
                requestParams.accountInfo.accountName = "";
            } else if ("alipay".equals(payType) || "alipay".equals(payType)) {
                requestParams.tradeChannel = "";
                requestParams.accountInfo = new AccountInfo();
                requestParams.accountInfo.accountType = payType;
                requestParams.accountInfo.account = cashierInfo.channelInfo.alipayInfo.account;
                requestParams.accountInfo.accountName = cashierInfo.channelInfo.alipayInfo.accountName;
            } else if ("balance".equals(payType)) {
            } else if ("quickpay".equals(payType) || "quickpay".equals(payType) || "quickwithdraw".equals(payType)) {
                requestParams.cardItem = new CardItem();
                if (payChannel != null) {
                    requestParams.cardItem.cardNo = payChannel.cardNo;
                }
            }

            // Only the first selected discount is added and subtracted; later selected ones are
            // ignored.
            if (cashierInfo != null && cashierInfo.discountInfo != null && cashierInfo.discountInfo.discounts != null) {

                for(int i = 0; i < cashierInfo.discountInfo.discounts.size(); ++i) {
                    if (cashierInfo.discountInfo.discounts.get(i).selected) {
                        requestParams.coupons.add(cashierInfo.discountInfo.discounts.get(i));
                        requestParams.payAmount -= cashierInfo.discountInfo.discounts.get(i).discountAmount;
                        break;
                    }
                }
            }

            // defaultCampaign wins over specialCampaign, so at most one campaign is added and
            // subtracted.
            if (currentContext != null && currentContext instanceof ICJPayCashierContext) {
                PayChannelItem selectedChannel = ((ICJPayCashierContext)currentContext).getSelectedChannel();
                if (selectedChannel != null && selectedChannel.defaultCampaign != null) {
                    requestParams.campaigns.add(selectedChannel.defaultCampaign);
                    requestParams.payAmount -= selectedChannel.defaultCampaign.campaignAmount;
                } else if (selectedChannel != null && selectedChannel.specialCampaign != null) {
                    requestParams.campaigns.add(selectedChannel.specialCampaign);
                    requestParams.payAmount -= selectedChannel.specialCampaign.campaignAmount;
                }
            }

            requestParams.riskInfo = buildOrderInfo(currentContext, false);
            return requestParams;
        }
    }

    /**
     * Returns null without a current trade or with an empty payType. Otherwise it fills merchant,
     * app, uid and process info from currentTradeInfo with request version "1.0". Building it runs
     * buildOrderInfo, which resets the context's current pay type.
     */
    public static SetPayTypeRankRequest buildSetPayTypeRankRequest(Context currentContext, String payType) {
        SetPayTypeRankRequest rankRequest = null;
        if (CashDeskManager.currentTradeInfo != null && !TextUtils.isEmpty(payType)) {
            rankRequest = new SetPayTypeRankRequest();
            rankRequest.merchantId = CashDeskManager.currentTradeInfo.merchantInfo.merchantId;
            rankRequest.appId = CashDeskManager.currentTradeInfo.merchantInfo.appId;
            rankRequest.riskInfo = buildOrderInfo(currentContext, false);
            rankRequest.version = "1.0";
            rankRequest.processInfo = CashDeskManager.currentTradeInfo.processInfo;
            rankRequest.payType = payType;
            rankRequest.uid = CashDeskManager.currentTradeInfo.payTypeInfo.uid;
            return rankRequest;
        } else {
            return null;
        }
    }

    /**
     * Stores payType as the preselected aggregated payment only when all of these hold: a non-null
     * context implementing ICJPayCashierContext, no error_code in the outer JSON, a response
     * member, and an inner code that passes the comparison below. response must be non-null
     * whenever context is non-null.
     */
    public static void saveSelectedPaymentMethod(Context context, JSONObject response, String payType) {
        if (context != null) {
            if (!response.has("error_code") && response.has("response")) {
                response = response.optJSONObject("response");
                if (response != null && "".equals(response.optString("code")) && context != null && context instanceof ICJPayCashierContext) {
                    PreferenceUtils.putString("tt_cj_pay_aggregate_payment_pre_selected_payment", payType);
                }

            }
        }
    }

    /**
     * Builds the bind-card request for the SMS step. It returns null without a current trade, with
     * an empty sms, with a null channel or with an empty card number. The card number is
     * Base64-encoded with NO_WRAP and passed to Tfcc's a method with the key string from
     * CJPayBasicUtils.sKey and a one-element array holding -1. The result is rewritten to URL-safe
     * form without padding, as in encryptAndEncodeParam but without the digests.
     */
    public static CardBindRequest buildBankCardRequest(Context currentContext, String sms, PayChannelItem payChannel) {
        if (CashDeskManager.currentTradeInfo != null && !TextUtils.isEmpty(sms)) {
            if (payChannel != null && !TextUtils.isEmpty(payChannel.cardNo)) {
                CardBindRequest request = new CardBindRequest();
                request.merchantId = CashDeskManager.currentTradeInfo.merchantInfo.merchantId;
                request.sms = sms;
                request.cardItem = new CardItem();
                String cardNumber = new Tfcc().a(new String(CJPayBasicUtils.sKey), Base64.encodeToString(payChannel.cardNo.getBytes(), 2), new int[]{-1}).replace('+', '-').replace('/', '_').replaceAll("=", "");
                // An empty processed card number shows the network-exception toast when a context
                // is present and returns null instead of a request.
                if (TextUtils.isEmpty(cardNumber)) {
                    if (currentContext != null) {
                        CJPayBasicUtils.showToast(currentContext, currentContext.getResources().getString(R.string.tt_cj_pay_network_exception), 0);
                    }

                    return null;
                } else {
                    request.cardItem.cardNo = cardNumber;
                    request.processInfo = CashDeskManager.currentTradeInfo.processInfo;
                    request.riskInfo = buildOrderInfo(currentContext, false);
                    // secureRequestParams names card_item.card_no as the field whose value went
                    // through the step above; the numeric version and type values are sent as they
                    // are.
                    request.secureRequestParams = new VersionInfo();
                    request.secureRequestParams.version = 1;
                    request.secureRequestParams.type1 = 2;
                    request.secureRequestParams.type2 = 1;
                    request.secureRequestParams.fields.add("card_item.card_no");
                    return request;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * Decides landscape from getMaxRetryCount, and a null context gives false. Count 0 gives
     * false. Counts 1, -1 and 3 use newConfig when given, counting any orientation other than 1
     * (Configuration.ORIENTATION_PORTRAIT, so undefined too) as landscape. Without newConfig they
     * compare screen width and height, so a square screen is not landscape. Any other count asks
     * OrientationManager and is true only for orientation 0 or 8.
     */
    public static boolean isLandscape(Configuration newConfig, Context context) {
        if (context == null) {
            return false;
        } else {
            boolean isLandscape = false;
            if (CashDeskManager.getInstance().getMaxRetryCount() == 0) {
                isLandscape = false;
            } else if (CashDeskManager.getInstance().getMaxRetryCount() != 1 && CashDeskManager.getInstance().getMaxRetryCount() != -1) {
                if (CashDeskManager.getInstance().getMaxRetryCount() == 3) {
                    if (newConfig == null) {
                        if (CJPayBasicUtils.getScreenWidth(context) > CJPayBasicUtils.getScreenHeight(context)) {
                            isLandscape = true;
                        }
                    } else if (newConfig.orientation != 1) {
                        isLandscape = true;
                    }
                } else if (OrientationManager.getInstance() != null && OrientationManager.getInstance().getOrientation() != 1 && OrientationManager.getInstance().getOrientation() != 9 && (OrientationManager.getInstance().getOrientation() == 0 || OrientationManager.getInstance().getOrientation() == 8)) {
                    isLandscape = true;
                }
            } else if (newConfig == null) {
                if (CJPayBasicUtils.getScreenWidth(context) > CJPayBasicUtils.getScreenHeight(context)) {
                    isLandscape = true;
                }
            } else if (newConfig.orientation != 1) {
                isLandscape = true;
            }

            return isLandscape;
        }
    }

    /**
     * Gathers key=value strings into a local list in this order: tp_lang, the aid when non-null,
     * device_id, every extra param and then every host cookie.
     */
    public static void collectLogParams() {
        List<String> logParams = new ArrayList();
        logParams.add("tp_lang=" + CashDeskManager.getInstance().getLanguage());
        if (CashDeskManager.getInstance().getAid() != null) {
            logParams.add("" + CashDeskManager.getInstance().getAid());
        }

        logParams.add("device_id=" + CashDeskManager.getInstance().getDid());
        if (CashDeskManager.getInstance() != null && CashDeskManager.getInstance().getExtraParams() != null) {
            for (Map.Entry<String, String> entry : CashDeskManager.getInstance().getExtraParams().entrySet()) {
                logParams.add(entry.getKey() + "=" + entry.getValue());
            }
        }

        if (CashDeskManager.getInstance() != null && CashDeskManager.getInstance().getCookies() != null) {
            for (Map.Entry<String, String> entry : CashDeskManager.getInstance().getCookies().entrySet()) {
                logParams.add(entry.getKey() + "=" + entry.getValue());
            }
        }

    }

    /**
     * Returns the envelope's keys.value, or null when the envelope, its keys or the value is
     * missing or empty, so callers get null and never an empty string.
     */
    public static String getResponseMessage(SecureEnvelope secureResponse) {
        return secureResponse != null && secureResponse.keys != null && !TextUtils.isEmpty(secureResponse.keys.value) ? secureResponse.keys.value : null;
    }

    /**
     * Fills the set only on the first call, while sBlockedKeys is still null; later calls return
     * at once.
     */
    private static void initBlockedKeys() {
        if (sBlockedKeys == null) {
            sBlockedKeys = new HashSet();
            sBlockedKeys.add("");
            sBlockedKeys.add("");
            sBlockedKeys.add("");
            sBlockedKeys.add("");
            sBlockedKeys.add("");
            sBlockedKeys.add("");
            sBlockedKeys.add("");
            sBlockedKeys.add("");
            sBlockedKeys.add("");
            sBlockedKeys.add("");
            sBlockedKeys.add("");
            sBlockedKeys.add("");
            sBlockedKeys.add("");
            sBlockedKeys.add("");
            sBlockedKeys.add("");
            sBlockedKeys.add("");
        }
    }

    /**
     * Exact, case-sensitive lookup in the lazily built set; the first call builds it.
     */
    public static boolean isBlockedKey(String key) {
        initBlockedKeys();
        return sBlockedKeys.contains(key);
    }

    /**
     * Nested one-method callback; what hideLoading does is left to each implementer.
     */
    public interface HideLoadingCallback {
        void hideLoading();
    }
}
