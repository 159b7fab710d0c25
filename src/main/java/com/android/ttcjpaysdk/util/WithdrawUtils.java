/*
 * Drives the withdraw cashier flow: it creates the withdraw trade, parses the reply into
 * CashDeskManager.pendingConfig and routes the user to the withdraw page, an H5 page, card
 * binding, the limit flow, or a result code. It also turns channel and bank-card data into
 * PayChannelItem rows and chooses which one is selected, using the flag passed in or the campaignB
 * of CashDeskManager.pendingTrade. Page exits are delayed: local broadcasts and activity finishes
 * are posted 500 ms after the next page starts. Most routing helpers read pendingConfig, so
 * processWithdrawCreateResponse must have stored it before they run.
 */
package com.android.ttcjpaysdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.callback.Callbacks;
import com.android.ttcjpaysdk.model.BankCard;
import com.android.ttcjpaysdk.model.ChannelInfo;
import com.android.ttcjpaysdk.model.PayChannelItem;
import com.android.ttcjpaysdk.model.PayCreateRequest;
import com.android.ttcjpaysdk.network.NetworkCall;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardResponse;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawLimitFlowActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMainActivity;
import com.android.ttcjpaysdk.web.H5Activity;
import com.android.ttcjpaywithdraw.R;

import java.util.Map;

import org.json.JSONObject;

public class WithdrawUtils {
    /**
     * Builds the create request from the manager's withdraw URL and posts it with the flagged
     * parameter builder; the returned call lets the caller cancel it, and the reply goes to the
     * callback, usually into processWithdrawCreateResponse.
     */
    public static NetworkCall getWithdrawCreateRequest(NetworkCallback callback) {
        PayCreateRequest request = new PayCreateRequest();
        request.method = "cashdesk.sdk.withdraw.create";
        request.withdrawUrl = CashDeskManager.getInstance().getWithdrawUrl();
        String gatewayUrl = CJPayCommonUtils.buildGatewayUrl(true);
        return NetworkClient.post(gatewayUrl, CJPayCommonUtils.buildRequestParamsWithFlag("tp.cashdesk.trade_create",
                request.toJsonString(), null, true), CJPayCommonUtils.buildRequestHeaders(gatewayUrl, "tp.cashdesk.trade_create"), callback);
    }
    @SuppressLint("TTCJPostDelayLeakDetector")
    public static void finishAllPagesDelayed(final Context context, long delay) {
        if (context == null) {
            return;
        }
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    // Sends two local broadcast actions after the delay; the context is held by
                    // the Runnable until then.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(
                            "com.android.ttcjpaysdk.ttcjpaywebview.finish.all.h5.activity.action"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(
                            "com.android.ttcjpaysdk.bind.card.all.page.finish.action"));
                }
            }
        }, delay);
    }

    private static void openWithdrawLimitFlow(Context context) {
        if (context == null) {
            return;
        }
        Intent withdrawLimitFlowIntent = WithdrawLimitFlowActivity.newIntent(context);
        context.startActivity(withdrawLimitFlowIntent);
        // Only an Activity can override its transition; for a plain Context the new page opens
        // with the default animation.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
        }
        finishAllPagesDelayed(context, 500);
        // Only the withdraw main page finishes itself; any other caller stays open apart from what
        // the broadcasts do.
        if (context instanceof WithdrawMainActivity) {
            finishActivityDelayed((Activity) context);
        }
    }

    private static void finishActivityDelayed(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Bound to the main looper, so this works when called from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipping an Activity that is already finishing avoids a second finish and a
                // second fade animation.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.finish();
                CJPayCommonUtils.overrideActivityFadeAnimation(activity);
            }
        }, 500);
    }

    public static void selectPayType(String payType) {
        // A null pendingConfig or an empty type leaves pendingTrade as it was; unknown types fall
        // to the default case and change nothing.
        if (CashDeskManager.pendingConfig == null || TextUtils.isEmpty(payType)) {
            return;
        }
        switch (payType) {
            case "alipay":
                CashDeskManager.pendingTrade = toAlipayChannel(CashDeskManager.pendingConfig.channelInfo, true);
                break;
            case "quickwithdraw":
                CashDeskManager.pendingTrade = toQuickWithdrawItem(CashDeskManager.pendingConfig.channelInfo, true);
                break;
            case "quickpay":
                // Picks the first card whose status is "1"; for statuses ["0","1","1"] the card at
                // index 1 becomes pendingTrade, and when no card matches pendingTrade stays
                // unchanged.
                if (CashDeskManager.pendingConfig.channelInfo.quickPayInfo.bankCards.size() > 0) {
                    for (int i = 0; i < CashDeskManager.pendingConfig.channelInfo.quickPayInfo.bankCards.size(); i++) {
                        if ("1".equals(CashDeskManager.pendingConfig.channelInfo.quickPayInfo.bankCards.get(i).status)) {
                            CashDeskManager.pendingTrade = toQuickPayItem(CashDeskManager.pendingConfig.channelInfo.quickPayInfo.bankCards.get(i), true);
                            // This break only leaves the for loop; the case's own break follows.
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private static void openWithdrawActivity(Context context, boolean finishActivity, long startTime) {
        // Requires pendingConfig to be set, which processWithdrawCreateResponse does just before
        // calling this.
        String defaultPayChannel = CashDeskManager.pendingConfig.channelInfo.defaultPayChannel;
        selectPayType(defaultPayChannel);

        if (finishActivity) {
            // When the caller's flow should end, result code 110 is reported before the withdraw
            // page starts.
            CashDeskManager.getInstance().setResultCode(110).notifyPayResult();
        }
        CashDeskManager.getInstance().setMerchantId(CashDeskManager.pendingConfig.merchantInfo.merchantId).setAppId(CashDeskManager.pendingConfig.merchantInfo.appId);
        Intent intent = new Intent(context, WithdrawActivity.class);
        // The withdraw type extra is 1 when amountType is "1" and 0 for any other value, including
        // null.
        intent.putExtra("TTCJPayKeyWithdrawTypeParams", "1".equals(CashDeskManager.pendingConfig.cashierInfo.amountType) ? 1 : 0);
        // A start time of 0 means none, so the extra is left out and the page will not find it.
        if (startTime != 0) {
            intent.putExtra("TTCJPayKeyWithdrawStartTimeParams", startTime);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
        }
        finishAllPagesDelayed(context, 500);
    }

    private static void finishWithErrorCode(Context context, int code) {
        // A null context skips the result notification as well as the broadcasts.
        if (context == null) {
            return;
        }
        CashDeskManager.getInstance().setResultCode(code).notifyPayResult();
        CJPayCommonUtils.sendFinishBroadcasts(context);
    }

    public static Map<String, String> buildWithdrawParams(Context context, String extra) {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(context, extra);
        if (CashDeskManager.pendingConfig != null) {
            // Adds a type label that depends on whether amountType is "1"; without pendingConfig
            // the base params are returned unchanged.
            params.put("type", "1".equals(CashDeskManager.pendingConfig.cashierInfo.amountType) ? "可变金额" : "固定金额");
        }
        return params;
    }

    private static void trackEvent(Context context, String eventName) {
        if (context == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        Map<String, String> params = buildWithdrawParams(context, null);
        // Events are dropped when no observer is registered.
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent(eventName, params);
        }
    }

    public static Map<String, String> buildSourceParams(Context context) {
        Map<String, String> params = buildWithdrawParams(context, null);
        // Overwrites any source key the base params may already hold.
        params.put("source", "提现收银台");
        return params;
    }

    public static void processWithdrawCreateResponse(final Context context, final JSONObject response, final boolean finishActivity, final long startTime, final CJPayCommonUtils.HideLoadingCallback hideLoading) {
        // A null context or response returns without hiding the loading indicator.
        if (context == null || response == null) {
            return;
        }
        // All routing runs on the main thread because it starts activities and shows a toast, and
        // a network callback may arrive on another thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An error_code reply shows a network toast, and the flow ends with code 105 only
                // when finishActivity is true.
                if (response.has("error_code")) {
                    if (hideLoading != null) {
                        hideLoading.hideLoading();
                    }
                    CJPayBasicUtils.showToast(context, context.getString(R.string.tt_cj_pay_network_error), 1);
                    if (finishActivity) {
                        finishWithErrorCode(context, 105);
                    }
                } else if (response.has("response")) {
                    JSONObject json = response.optJSONObject("response");
                    if (json != null) {
                        // Overwrites the shared pendingConfig, which every routing helper below
                        // reads.
                        CashDeskManager.pendingConfig = CJPayResponseParser.parseCashierResponse(json);
                        // The encrypted pass check comes first, so a reply with both that flag and
                        // redirectBind goes to the H5 page.
                        if ("CD0000".equals(CashDeskManager.pendingConfig.code) &&
                                CashDeskManager.pendingConfig.payTypeInfo.passParams.encrypted) {
                            trackEvent(context, "wallet_tixian_need_union_pass");
                            if (hideLoading != null) {
                                hideLoading.hideLoading();
                            }
                            openWithdrawH5Page(context, finishActivity);
                        } else if ("CD0000".equals(CashDeskManager.pendingConfig.code) &&
                                CashDeskManager.pendingConfig.payTypeInfo.redirectBind) {
                            trackEvent(context, "wallet_tixian_need_redirect_bind");
                            // The loading indicator is not hidden on this path before card binding
                            // starts.
                            openBindCardForWithdraw(context);
                        } else {
                            if (hideLoading != null) {
                                hideLoading.hideLoading();
                            }
                            // CD0000 opens the withdraw page, a limit code opens the limit flow,
                            // and CD0001 always ends with code 108; any other code ends with 105
                            // only when finishActivity is true.
                            if ("CD0000".equals(CashDeskManager.pendingConfig.code)) {
                                openWithdrawActivity(context, finishActivity, startTime);
                            } else if (BindCardResponse.isLimitErrorCode(CashDeskManager.pendingConfig.code)) {
                                openWithdrawLimitFlow(context);
                            } else if ("CD0001".equals(CashDeskManager.pendingConfig.code)) {
                                finishWithErrorCode(context, 108);
                            } else if (finishActivity) {
                                finishWithErrorCode(context, 105);
                            }
                        }
                    } else {
                        // A response key that does not hold a JSON object is treated like a
                        // missing response.
                        if (hideLoading != null) {
                            hideLoading.hideLoading();
                        }
                        if (finishActivity) {
                            finishWithErrorCode(context, 105);
                        }
                    }
                } else {
                    if (hideLoading != null) {
                        hideLoading.hideLoading();
                    }
                    if (finishActivity) {
                        finishWithErrorCode(context, 105);
                    }
                }
            }
        });
    }

    /**
     * Requires info.alipayInfo to be non-null; the item is selected when the flag is set or when
     * pendingTrade already uses the alipay channel.
     */
    public static PayChannelItem toAlipayChannel(ChannelInfo info, boolean selected) {
        PayChannelItem item = new PayChannelItem();
        item.icon_url = info.alipayInfo.icon_url;
        item.status = info.alipayInfo.status;
        item.title = info.alipayInfo.title;
        item.sub_title = info.alipayInfo.sub_title;
        item.mark = info.alipayInfo.mark;
        item.cardNo = "alipay";
        if (selected) {
            item.selected = true;
        } else if (CashDeskManager.pendingTrade != null) {
            item.selected = "alipay".equals(CashDeskManager.pendingTrade.campaignB);
        } else {
            item.selected = false;
        }
        item.campaignB = "alipay";
        item.needPwd = info.alipayInfo.needPwd;
        // Fields with no source are filled with empty strings instead of being left null.
        item.bankCode = "";
        item.tag = "";
        item.ttMark = "";
        item.ttTitle = "";
        item.ttSubTitle = "";
        item.ttIconUrl = "";
        item.account = info.alipayInfo.account;

        return item;
    }

    public static PayChannelItem toQuickPayItem(BankCard card, boolean selected) {
        return toPayItem(card, selected, "quickpay");
    }

    /**
     * Maps the quick-withdraw channel to an item. The account reads bank name, then card type,
     * then the last four of the mask.
     */
    public static PayChannelItem toQuickWithdrawItem(ChannelInfo info, boolean selected) {
        PayChannelItem item = new PayChannelItem();
        item.cardInfo = info.quickWithdrawInfo.cardInfo;
        item.mark = info.quickWithdrawInfo.mark;
        item.sub_title = info.quickWithdrawInfo.msg;
        item.status = info.quickWithdrawInfo.status;
        item.title = info.quickWithdrawInfo.title;
        item.icon_url = info.quickWithdrawInfo.icon_url;
        item.needPwd = info.quickWithdrawInfo.needPwd;
        item.campaignB = "quickwithdraw";
        item.cardNo = "quickwithdraw";

        // The account is only built when card info exists; otherwise it keeps the item's default.
        if (info.quickWithdrawInfo.cardInfo != null) {
            item.account = "";
            if (!TextUtils.isEmpty(info.quickWithdrawInfo.cardInfo.bankName)) {
                item.account += info.quickWithdrawInfo.cardInfo.bankName;
            }
            if (!TextUtils.isEmpty(info.quickWithdrawInfo.cardInfo.cardTypeName)) {
                item.account += info.quickWithdrawInfo.cardInfo.cardTypeName;
            }
            // Appends the last four characters of the mask; for the mask "6222****1234" (length
            // 12) that is substring(8, 12), giving "(1234)", and masks of three characters or
            // fewer are left out.
            if (!TextUtils.isEmpty(info.quickWithdrawInfo.cardInfo.cardNoMask) && info.quickWithdrawInfo.cardInfo.cardNoMask.length() > 3) {
                item.account += "(" + info.quickWithdrawInfo.cardInfo.cardNoMask.substring(info.quickWithdrawInfo.cardInfo.cardNoMask.length() - 4, info.quickWithdrawInfo.cardInfo.cardNoMask.length()) + ")";
            }
        }

        if (selected) {
            item.selected = true;
        } else if (CashDeskManager.pendingTrade != null) {
            item.selected = "quickwithdraw".equals(CashDeskManager.pendingTrade.campaignB);
        } else {
            item.selected = false;
        }

        return item;
    }

    private static PayChannelItem toPayItem(BankCard card, boolean selected, String label) {
        PayChannelItem item = new PayChannelItem();
        item.icon_url = card.icon_url;
        item.type = card.type;
        item.status = card.status;
        item.title = "";
        // Builds the title in the same way as the quick-withdraw account: bank name, card type,
        // then the last four characters of the mask in brackets.
        if (!TextUtils.isEmpty(card.bankName)) {
            item.title += card.bankName;
        }
        if (!TextUtils.isEmpty(card.cardTypeName)) {
            item.title += card.cardTypeName;
        }
        if (!TextUtils.isEmpty(card.cardNoMask) && card.cardNoMask.length() > 3) {
            item.title += "(" + card.cardNoMask.substring(card.cardNoMask.length() - 4, card.cardNoMask.length()) + ")";
        }
        item.sub_title = card.msg;
        item.campaignA = "";
        item.cardNo = card.cardNo;

        if (selected) {
            item.selected = true;
        } else if (CashDeskManager.pendingTrade != null) {
            // An unforced item is selected only when the label, the card number and the enabled
            // state all match; item.cardNo must be non-null on this path.
            item.selected = (label.equals(CashDeskManager.pendingTrade.campaignB)
                    && item.cardNo.equals(CashDeskManager.pendingTrade.cardNo) && item.isEnabled());
        } else {
            item.selected = false;
        }

        item.campaignB = label;
        item.needPwd = card.needPwd;
        item.bankCode = card.bankCode;
        item.tag = card.tag;
        item.ttMark = "";
        item.ttTitle = "";
        item.ttSubTitle = "";
        item.ttIconUrl = "";
        item.specialCampaign = null;
        item.extraInfo = null;
        item.cardInfo = card;
        // Clears first so that the item holds only the card's agreements.
        item.agreements.clear();
        item.agreements.addAll(card.agreements);
        item.bankName = card.bankName;
        item.cardType = card.cardType;
        item.cardIndex = card.cardIndex;

        return item;
    }

    public static PayChannelItem createAddCardItem(Context context) {
        // Returns null for a null context, so callers must check before adding the row.
        if (context == null) {
            return null;
        }
        PayChannelItem item = new PayChannelItem();
        item.icon_url = "";
        // A fixed status of "1" and the addcard number and campaign mark this row; it is never
        // preselected.
        item.status = "1";
        item.title = context.getString(R.string.tt_cj_pay_withdraw_with_new_bank_card);
        item.sub_title = "";
        item.mark = "";
        item.cardNo = "addcard";
        item.selected = false;
        item.campaignB = "addcard";
        item.needPwd = "";
        item.bankCode = "";
        item.tag = "";
        item.ttMark = "";
        item.ttTitle = "";
        item.ttSubTitle = "";
        item.ttIconUrl = "";
        return item;
    }

    private static void openWithdrawH5Page(Context context, boolean finishActivity) {
        CashDeskManager.getInstance().setMerchantId(CashDeskManager.pendingConfig.merchantInfo.merchantId).setAppId(CashDeskManager.pendingConfig.merchantInfo.appId);
        // The H5 URL comes from the encrypted pass params; an empty URL opens nothing and ends the
        // flow with 105 only when finishActivity is true.
        String url = CJPayCommonUtils.getResponseMessage(CashDeskManager.pendingConfig.payTypeInfo.passParams);
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(H5Activity.createIntent(context, url, "", true, "0", "#ffffff"));
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                CJPayCommonUtils.overrideActivityAddRemoveAnimation(activity);
                if (finishActivity) {
                    finishActivityDelayed(activity);
                }
            } else {
                // With a non-Activity context the H5 page still starts, but the flow ends at once
                // with code 105 because there is no Activity to finish.
                if (finishActivity) {
                    finishWithErrorCode(context, 105);
                }
            }
        } else {
            if (finishActivity) {
                finishWithErrorCode(context, 105);
            }
        }
    }

    private static void openBindCardForWithdraw(final Context context) {
        CashDeskManager.getInstance().setMerchantId(CashDeskManager.pendingConfig.merchantInfo.merchantId).setAppId(CashDeskManager.pendingConfig.merchantInfo.appId);
        // Request code 1003 goes to the bind-card helper; when binding finishes, an Activity
        // caller is finished 500 ms later.
        BankCardPageHelper.startBindCard(context, 1003, new Callbacks.OnFinishCallback() {
            @Override
            public void onFinish() {
                if (context instanceof Activity) {
                    finishActivityDelayed((Activity)context);
                }
            }
        });
    }
}
