package com.android.ttcjpaysdk.paymanager.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

import com.android.ttcjpaysdk.callback.Callbacks;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardData;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequest;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;

/**
 * The bind-card flow: where it was started from (pageType: 1001 withdraw method list, 1002
 * password reset, 1003 withdraw without a card, 1005 pay confirm, 1006 risk check), the order and
 * campaign it serves, and how it ends. It opens the first bind-card page with the session the pay
 * server hands out, and tells its starter when a card is bound or the flow is left.
 */
public class BankCardPageHelper {
    public static final int SOURCE_PAY_FOR_RISK = 1006;
    public static final String FINISH_ALL_ACTION = "com.android.ttcjpaysdk.bind.card.all.page.finish.action";

    public static int pageType;
    public static String activityNo;
    public static String bizOrderNo;
    public static String cardIndex;
    public static boolean needSetPassword;
    public static boolean keepResult;
    public static boolean bindCardFlowActive;

    private static Callbacks.OnFinishCallback finishCallback;

    /** Told when the card is bound. */
    public interface BindCardCallback {
        void onSuccess();
    }

    /** Starts binding a card for source; callback hears when the flow ends either way. */
    public static void startBindCard(final Context context, int source, Callbacks.OnFinishCallback callback) {
        pageType = source;
        finishCallback = callback;
        bindCardFlowActive = true;
        new BindCardRequest().addCard(context, new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                BindCardData data = new BindCardData(jsonObject);
                if (data.isCodeOk("CD0000")) {
                    needSetPassword = "0".equals(data.userInfo.pwdStatus);
                    context.startActivity(BindCardFirstStepActivity.buildIntent(context, data));
                } else {
                    CJPayBasicUtils.displayToast(context, data.msg);
                    finish(false);
                }
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                finish(false);
            }
        });
    }

    public static void openBindCardPage(Context context, int source, Callbacks.OnFinishCallback callback) {
        startBindCard(context, source, callback);
    }

    public static void open(Context context, int source, Callbacks.OnFinishCallback callback) {
        startBindCard(context, source, callback);
    }

    /** Opens the first bind-card page again for the flow of type, from a page of it. */
    public static void startBindCard(Activity activity, boolean keep, int type, String message, boolean showToast, BindCardCallback callback) {
        keepResult = keep;
        startBindCard(activity, type, finishCallback);
    }

    public static void startBindCardPage(Activity activity, boolean keep, int type, boolean showToast, String message, BindCardCallback callback) {
        startBindCard(activity, keep, type, message, showToast, callback);
    }

    public static void startPage(Activity activity, boolean keep, int type, boolean showToast, String message, BindCardCallback callback) {
        startBindCard(activity, keep, type, message, showToast, callback);
    }

    public static void openBindCardPage(Activity activity, boolean keep, int type, boolean showToast, String message, BindCardCallback callback) {
        startBindCard(activity, keep, type, message, showToast, callback);
    }

    public static void openBindCardPageWithMessage(Activity activity, boolean keep, int type, String message, boolean showToast, BindCardCallback callback) {
        startBindCard(activity, keep, type, message, showToast, callback);
    }

    /** Opens the first page for a new card with a session already in hand. */
    public static void openBindNewCardPage(Context context, BindCardData data) {
        context.startActivity(BindCardFirstStepActivity.buildIntent(context, data));
    }

    public static void openPage(Activity activity, BindCardData data, int type) {
        pageType = type;
        openBindNewCardPage(activity, data);
    }

    /** The card is bound (success) or the flow was left: the starter is told and the pages close. */
    public static void notifyBindCardResult(Activity activity, boolean success, int type, String message, BindCardCallback callback) {
        if (success && callback != null) {
            callback.onSuccess();
        }
        finishBindCardPages(activity);
        finish(success);
    }

    public static void notifyCardSignResult(Activity activity, boolean success, int type, boolean showToast, String message, BindCardCallback callback) {
        notifyBindCardResult(activity, success, type, message, callback);
    }

    public static void queryBindCardResult(Activity activity, boolean success, int type, String uid, boolean showToast, BindCardCallback callback) {
        notifyBindCardResult(activity, success, type, uid, callback);
    }

    public static void notifyResult(Activity activity, boolean success, int type, String message, boolean showToast, BindCardCallback callback) {
        notifyBindCardResult(activity, success, type, message, callback);
    }

    public static void returnToEntry(Activity activity, boolean success, int type, String message, boolean showToast, BindCardCallback callback) {
        notifyBindCardResult(activity, success, type, message, callback);
    }

    /** Leaves the flow from the activate-card page; code is the reason reported. */
    public static void finishFlow(Activity activity, String code) {
        notifyBindCardResult(activity, false, pageType, code, null);
    }

    /** Closes every open bind-card page. */
    public static void finishBindCardPages(Activity activity) {
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(FINISH_ALL_ACTION));
        }
    }

    private static void finish(boolean success) {
        bindCardFlowActive = false;
        Callbacks.OnFinishCallback callback = finishCallback;
        finishCallback = null;
        if (callback != null) {
            callback.onFinish();
        }
    }
}
