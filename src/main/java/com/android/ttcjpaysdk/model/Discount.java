/*
 * Describes one discount on a trade: its identity, amounts and thresholds, validity window and
 * whether it is selected. toJsonString reduces it to the merchant, the id, the amount and the
 * type.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

// 优惠
public class Discount {
    public String discountId;
    public String discountName;
    public String discountType;
    public String discountAbstract;
    public String discountRuleDesc;
    public String discountExts;
    public String enableOverlap;
    public String merchantId;
    public String uid;
    public String status;
    public String msg;
    public int discountAmount;
    public int reachedAmount;
    public int minPayedAmount;
    public int maxDeductionAmount;
    public long discountBeginTime;
    public long discountEndTime;
    public boolean selected;

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            // Null string fields drop out of the JSON, because org.json removes a key put with
            // null. discountAmount is always written, as 0 when unset.
            json.put("merchant_id", merchantId);
            json.put("discount_id", discountId);
            json.put("discount_amount", discountAmount);
            json.put("discount_type", discountType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
