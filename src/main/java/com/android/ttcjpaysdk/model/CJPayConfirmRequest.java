/*
 * Builds the JSON for a trade-confirm request. Top-level strings and amounts go in directly, and
 * each nested object adds its own JSON only when set. The campaign and coupon lists always produce
 * arrays, which are empty when the lists are.
 */
package com.android.ttcjpaysdk.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// tp.cashdesk.trade_confirm 的 biz_content
public class CJPayConfirmRequest {
    public String method;
    public String merchantId;
    public String tradeNo;
    public String payType;
    public String tradeChannel;
    public String password;
    public String passwordType;
    public String checkType;
    public String smsCode;
    public String verifyCode;
    public int amount;
    public int payAmount;
    public int tradeAmount;
    public AccountInfo accountInfo;
    public CardItem cardItem;
    public ProcessInfo processInfo;
    public CJPayOrderInfo riskInfo;
    public VersionInfo versionInfo;
    public VersionInfo secureParams;
    public ArrayList<PayCampaignInfo> campaigns = new ArrayList<>();
    public ArrayList<Discount> coupons = new ArrayList<>();

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            json.put("merchant_id", merchantId);
            json.put("trade_no", tradeNo);
            json.put("pay_type", payType);
            json.put("trade_channel", tradeChannel);
            // Several keys differ from the field names: password is sent as pwd, smsCode as sms,
            // and secureParams as secure_request_params.
            json.put("pwd", password);
            json.put("pwd_type", passwordType);
            json.put("check_type", checkType);
            json.put("sms", smsCode);
            json.put("verify_code", verifyCode);
            // The amounts are ints and are always written, as 0 when unset; null strings above
            // drop out of the object.
            json.put("amount", amount);
            json.put("pay_amount", payAmount);
            json.put("trade_amount", tradeAmount);
            // An unset nested object leaves its key out entirely.
            if (accountInfo != null) {
                json.put("account_info", accountInfo.toJson());
            }
            if (cardItem != null) {
                json.put("card_item", cardItem.toJson());
            }
            if (processInfo != null) {
                json.put("process_info", processInfo.toJson());
            }
            if (riskInfo != null) {
                json.put("risk_info", riskInfo.toJson());
            }
            if (versionInfo != null) {
                json.put("version_info", versionInfo.toJson());
            }
            if (secureParams != null) {
                json.put("secure_request_params", secureParams.toJson());
            }
            JSONArray campaignArray = new JSONArray();
            for (PayCampaignInfo campaign : campaigns) {
                JSONObject item = new JSONObject();
                // Only the campaign number goes into each entry, so two campaigns give two objects
                // that each hold just campaign_no.
                item.put("campaign_no", campaign.campaignNo);
                campaignArray.put(item);
            }
            json.put("campaign_infos", campaignArray);
            JSONArray couponArray = new JSONArray();
            for (Discount coupon : coupons) {
                // Each Discount's own JSON string is parsed back into an object. A string that
                // does not parse throws, and then discount_v2 is never added.
                couponArray.put(new JSONObject(coupon.toJsonString()));
            }
            json.put("discount_v2", couponArray);
        } catch (JSONException e) {
            // After an exception, the JSON built up to that point is still returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}
