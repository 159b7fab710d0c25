/*
 * Builds and sends the bind-card flow's network requests. Most methods fill a JSON biz content
 * with the merchant id, a method name and device risk info. They hand it with a service name to
 * sendSignedRequest, which posts it to the gateway with params and headers built by
 * CJPayCommonUtils. bindCardSign and requestSmsCode instead start from the sign params held in
 * BindCardData, add card and user fields, and post raw JSON to a path on the server domain. Every
 * call goes into pendingTasks so that cancelAll can stop them. Some fields come from static state
 * in BankCardPageHelper and CashDeskManager, so those values must be set before a request is
 * built.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.model.CardHolderInfo;
import com.android.ttcjpaysdk.network.NetworkCall;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardData;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardRequest {
    /**
     * Holds every call this object has started. Entries are removed only by cancelAll, not when a
     * call finishes.
     */
    private ArrayList<NetworkCall> pendingTasks;
    public boolean isEnabled = true;
    public BindCardRequest() {
        pendingTasks = new ArrayList<>();
    }

    private void addTask(NetworkCall networkCall) {
        if (pendingTasks != null) {
            pendingTasks.add(networkCall);
        }
    }

    /**
     * Cancels each recorded call, skipping null entries, then empties the list. A second call does
     * nothing, and the object can still send new requests afterwards.
     */
    public void cancelAll() {
        if (pendingTasks != null) {
            for (NetworkCall call : pendingTasks) {
                if (call != null) call.cancel();
            }
            pendingTasks.clear();
        }
    }

    private void sendSignedRequest(NetworkCallback callBack, JSONObject bizContentObj, String serviceName) {
        // The biz content travels as a string inside the request params, next to the service name
        // and app id, so it is serialized here rather than nested.
        String requestUrl = CJPayCommonUtils.buildGatewayUrl(false);
        NetworkCall networkCall = NetworkClient.post(requestUrl,
                CJPayCommonUtils.buildRequestParams(serviceName,
                        bizContentObj.toString(),
                        CashDeskManager.getInstance().getAppId()),
                CJPayCommonUtils.buildRequestHeaders(requestUrl, serviceName), callBack);
        addTask(networkCall);
    }

    /**
     * Posts params as the raw JSON body with empty headers. A null params is sent as an empty
     * body, so the callback still gets the server's answer.
     */
    private void sendRequest(String url, JSONObject params, NetworkCallback callback) {
        NetworkCall networkCall = NetworkClient.postJson(url, null, new HashMap<String, String>(), params == null ? null : params.toString(), callback);
        addTask(networkCall);
    }

    public void queryChannel(Context context, String bizOrderNo, NetworkCallback callBack) {
        JSONObject bizContentObj = new JSONObject();

        try {
            bizContentObj.put("merchant_id", CashDeskManager.getInstance().getMerchantId());
            bizContentObj.put("method", "cashdesk.wap.user.query_channel");
            bizContentObj.put("req_type", "2");
            bizContentObj.put("biz_order_no", bizOrderNo);
            // risk_info is stored as a JSON string, not as a nested object.
            bizContentObj.put("risk_info",
                    CJPayCommonUtils.buildOrderInfo(context, false).toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendSignedRequest(callBack, bizContentObj, "tp.cashdesk.query_channel");
    }

    public void queryUserInfo(Context mContext, String shoutTargetPage, NetworkCallback callBack) {
        JSONObject bizContentObj = new JSONObject();

        try {
            bizContentObj.put("merchant_id", CashDeskManager.getInstance().getMerchantId());
            bizContentObj.put("method", "cashdesk.wap.user.userinfo");
            bizContentObj.put("risk_info",
                    CJPayCommonUtils.buildOrderInfo(mContext, false).toJson().toString());
            // A null or empty target page leaves the key out entirely.
            if (!TextUtils.isEmpty(shoutTargetPage)) {
                bizContentObj.put("target_page", shoutTargetPage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendSignedRequest(callBack, bizContentObj, "tp.cashdesk.user_info");
    }

    public void verifyUser(Context mContext, String mobile, NetworkCallback callBack) {
        JSONObject bizContentObj = new JSONObject();

        try {
            bizContentObj.put("merchant_id", CashDeskManager.getInstance().getMerchantId());
            bizContentObj.put("method", "cashdesk.wap.user.userverify");
            // JSONObject.put with a null value removes the key, so a null mobile sends no mobile
            // field.
            bizContentObj.put("mobile", mobile);
            bizContentObj.put("pwd_level", "2");
            bizContentObj.put("service", "repair_mobile");
            bizContentObj.put("risk_info",
                    CJPayCommonUtils.buildOrderInfo(mContext, false).toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendSignedRequest(callBack, bizContentObj, "tp.cashdesk.user_verify");
    }

    public void repairMobile(Context mContext, String sms, String mobile, NetworkCallback callBack) {
        JSONObject bizContentObj = new JSONObject();

        try {
            bizContentObj.put("merchant_id", CashDeskManager.getInstance().getMerchantId());
            bizContentObj.put("method", "cashdesk.wap.user.repairmobile");
            bizContentObj.put("sms", sms);
            // Unlike verifyUser, an empty mobile is also left out here, not only a null one.
            if (!TextUtils.isEmpty(mobile)) {
                bizContentObj.put("mobile", mobile);
            }

            bizContentObj.put("service", "repair_mobile");
            bizContentObj.put("risk_info",
                    CJPayCommonUtils.buildOrderInfo(mContext, false).toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendSignedRequest(callBack, bizContentObj, "tp.cashdesk.repair_mobile");
    }

    /**
     * Sends no method name and no risk info, only the merchant id, merchant app id and uid.
     */
    public void compareRealName(NetworkCallback callback, String uid) {
        JSONObject bizContentObj = new JSONObject();

        try {
            bizContentObj.put("merchant_id", CashDeskManager.getInstance().getMerchantId());
            bizContentObj.put("merchant_app_id", CashDeskManager.getInstance().getAppId());
            bizContentObj.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendSignedRequest(callback, bizContentObj, "tp.member_auth.compare_real_name");
    }

    public void queryRelationInfo(Context mContext, NetworkCallback callback) {
        JSONObject bizContentObj = new JSONObject();

        try {
            bizContentObj.put("merchant_id", CashDeskManager.getInstance().getMerchantId());
            bizContentObj.put("method", "cashdesk.wap.user.relationinfo");
            bizContentObj.put("risk_info",
                    CJPayCommonUtils.buildOrderInfo(mContext, false).toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendSignedRequest(callback, bizContentObj, "tp.cashdesk.relation_info");
    }

    public void querySupportBank(NetworkCallback callback, String scene) {
        JSONObject bizContentObj = new JSONObject();

        try {
            bizContentObj.put("merchant_id",
                    CashDeskManager.getInstance().getMerchantId());
            bizContentObj.put("scene", scene);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendSignedRequest(callback, bizContentObj, "tp.member_bankcard.api_query_support_bank");
    }

    public void queryCardInfo(Context mContext, NetworkCallback callback, String cardNum, boolean isFuzzyMatch) {
        JSONObject bizContentObj = new JSONObject();

        try {
            bizContentObj.put("method",
                    "cashdesk.sdk.card.cardinfo");
            bizContentObj.put("card_no", cardNum);
            // Stored as a JSON boolean, not as a string.
            bizContentObj.put("is_fuzzy_match", isFuzzyMatch);
            bizContentObj.put("service",
                    "only_card_bin");
            bizContentObj.put("source", getBindSource());
            bizContentObj.put("risk_info",
                    CJPayCommonUtils.buildOrderInfo(mContext, false).toJson().toString());
            bizContentObj.put("merchant_id",
                    CashDeskManager.getInstance().getMerchantId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendSignedRequest(callback, bizContentObj, "tp.cashdesk.card_info");
    }

    // Maps the current page type to the request source
    public static String getBindSource() {
        // Page types 1000 and 1002 give bind_card, 1001 and 1003 give withdraw, and 1005 gives
        // quick_pay. Any other value, such as 1004, falls through and keeps the bind_card default.
        String bindSource = "bind_card";
        switch (BankCardPageHelper.pageType) {
            case 1000:
            case 1002:
                bindSource = "bind_card";
                break;
            case 1001:
            case 1003:
                bindSource = "withdraw";
                break;
            case 1005:
                bindSource = "quick_pay";
                break;
            default:
                break;
        }

        return bindSource;
    }

    public void addCard(Context mContext, NetworkCallback callback) {
        JSONObject bizContentObj = new JSONObject();

        try {
            bizContentObj.put("merchant_id", CashDeskManager.getInstance().getMerchantId());
            bizContentObj.put("method",
                    "cashdesk.wap.user.cardadd");
            bizContentObj.put("ulpay_version",
                    "2.0");
            // The source depends on the static page type at the moment of the call, so the same
            // method can report bind_card or withdraw.
            bizContentObj.put("source", getBindSource());
            bizContentObj.put("risk_info",
                    CJPayCommonUtils.buildOrderInfo(mContext, false).toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendSignedRequest(callback, bizContentObj, "tp.cashdesk.card_add");
    }

    /**
     * Uses the same service and method as addCard. The source is fixed to withdraw rather than
     * read from the page type, and card_no and req_type are added.
     */
    public void activateStockCard(Context mContext, NetworkCallback callback, String cardNum) {
        JSONObject bizContentObj = new JSONObject();

        try {
            bizContentObj.put("merchant_id", CashDeskManager.getInstance().getMerchantId());
            bizContentObj.put("method",
                    "cashdesk.wap.user.cardadd");
            bizContentObj.put("ulpay_version",
                    "2.0");
            bizContentObj.put("source", "withdraw");
            bizContentObj.put("risk_info",
                    CJPayCommonUtils.buildOrderInfo(mContext, false).toJson().toString());
            bizContentObj.put("card_no", cardNum);
            bizContentObj.put("req_type", "activate_stock_card");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendSignedRequest(callback, bizContentObj, "tp.cashdesk.card_add");
    }

    public void bindCardSign(BindCardData mData, String mToken, String mSmsCode ,NetworkCallback callback) {
        JSONObject bizContent = null;
        try {
            // If mData, its bindCardInfo or its sign params are missing or unparsable, bizContent
            // stays null and the request is still sent with no body.
            if (mData != null && mData.bindCardInfo != null) {
                bizContent = toJsonObject(mData);
                if (bizContent != null) {
                    // These keys are camelCase like the parsed sign params, because this body goes
                    // straight to the server endpoint and not through the gateway wrapper.
                    bizContent.put("token",
                            mToken);
                    bizContent.put("smsCode",
                            mSmsCode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendRequest(CashDeskManager.getInstance().getServerDomain()
                + "/merc-front-web/agreementpay/bindcardsign", bizContent,
                callback);
    }

    /**
     * type and type.realName must be non-null. The id fields are sent only when realName is
     * non-empty. Because sendRequest is inside the try, a JSONException here means no request is
     * sent at all.
     */
    public void requestSmsCode(BindCardData mData, CardHolderInfo type, NetworkCallback callback) {
        try {
            JSONObject bizContent = null;
            // As in bindCardSign, a null result still leads to a request, just with no body.
            if (mData != null && mData.bindCardInfo != null) {
                bizContent = toJsonObject(mData);
            }

            if(bizContent != null) {
                // Null card number or mobile values drop their keys, since put with null removes
                // the mapping.
                bizContent.put("cardNo", type.cardNo);
                bizContent.put("bankMobileNo", type.mobile);

                if(type.realName.length() != 0) {
                    bizContent.put("userName", type.realName);
                    bizContent.put("idNo", type.idCode);
                    bizContent.put("idType", type.idType.label);
                }
            }

            // The URL is the server domain with the fixed sign-SMS path appended.
            String prefix = CashDeskManager.getInstance().getServerDomain();
            String path = "/merc-front-web/agreementpay/signsms";
            sendRequest(prefix + path, bizContent, callback);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns null when mData is null, when signParams is empty, or when signParams is not valid
     * JSON. It does not check bindCardInfo; callers do that. Each call parses a fresh object, so
     * the fields callers add do not change mData.signParams.
     */
    private JSONObject toJsonObject(BindCardData mData) {
        JSONObject json = null;
        if (mData != null && !TextUtils.isEmpty(mData.signParams)) {
            try {
                json = new JSONObject(mData.signParams);
            } catch (JSONException e) {
                return null;
            }
        }
        return json;
    }

    public void payNewCard(Context mContext, NetworkCallback callback) {
        JSONObject bizContentObj = new JSONObject();

        try {
            bizContentObj.put("merchant_id", CashDeskManager.getInstance().getMerchantId());
            bizContentObj.put("app_id", CashDeskManager.getInstance().getAppId());
            bizContentObj.put("service", "pay_new_card");
            bizContentObj.put("method",
                    "cashdesk.wap.pay.pay_new_card");
            bizContentObj.put("biz_order_no",
                    BankCardPageHelper.bizOrderNo);
            // With no current trade, process_info, discount and discount_v2 are all left out of
            // the body.
            if (CashDeskManager.currentTradeInfo != null) {
                bizContentObj.put("process_info",
                        CashDeskManager.currentTradeInfo.processInfo.toJson());
                bizContentObj.put("discount",
                        CashDeskManager.currentTradeInfo.toDiscountsJson());
                bizContentObj.put("discount_v2",
                        CashDeskManager.currentTradeInfo.toCampaignsJson());
            }
            bizContentObj.put("risk_info",
                    CJPayCommonUtils.buildOrderInfo(mContext, false).toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendSignedRequest(callback, bizContentObj, "tp.cashdesk.pay_new_card");
    }
}
