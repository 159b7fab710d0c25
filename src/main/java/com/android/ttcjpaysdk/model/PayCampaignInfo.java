/*
 * Holds one marketing campaign: its number, type and amount, its bank and card type, its labels
 * and the order amount after the reduction. toJson returns a JSONObject with the number, type,
 * amount, front bank code, card type and label.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

// discounts_v2 中的营销活动
public class PayCampaignInfo {
    public String campaignNo;
    public int campaignType;
    public int campaignAmount;
    public String frontBankCode;
    public String cardType;
    public int reduce;
    public int afterReduceOrderAmount;
    public String label;
    public String newCardLabel;
    public String campaignId;
    public String activeCode;
    public String bankCode;
    public String bankName;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // reduce, afterReduceOrderAmount, the bank fields, newCardLabel and the ids are not
            // written, and null strings leave their keys out.
            json.put("campaign_no", campaignNo);
            json.put("campaign_type", campaignType);
            json.put("campaign_amount", campaignAmount);
            json.put("front_bank_code", frontBankCode);
            json.put("card_type", cardType);
            json.put("label", label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
