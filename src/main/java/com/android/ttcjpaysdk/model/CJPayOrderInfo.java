/*
 * Carries a pay type and a risk-info map, and toJson turns them into the JSON object that a
 * request embeds.
 */
package com.android.ttcjpaysdk.model;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 风控与订单附加信息
public class CJPayOrderInfo {
    public String payType;
    public CJPayOrderDetail orderDetail;

    public static class CJPayOrderDetail {
        public Map<String, String> riskInfo;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (payType != null) {
                json.put("pay_type", payType);
            }
            if (orderDetail != null) {
                // A null pay type leaves pay_type out. Any set orderDetail writes risk_str, and a
                // null riskInfo still gives an empty object, so the key is present whenever
                // orderDetail is.
                json.put("risk_str", orderDetail.riskInfo == null ? new JSONObject() : new JSONObject(orderDetail.riskInfo));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
