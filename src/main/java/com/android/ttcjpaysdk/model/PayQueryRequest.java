/*
 * Builds the pay status query body: the constructor fixes the method name, and toJsonString writes
 * it plus each set field, nesting process and risk info through their toJson.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询订单支付状态。
 */
public class PayQueryRequest {

    public String method;

    public String tradeNo;

    public CJPayOrderInfo riskInfo;

    public ProcessInfo processInfo;

    public PayQueryRequest() {
        method ="cashdesk.sdk.pay.query";
    }

    /**
     * 将请求参数转成JSONString
     */
    public String toJsonString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("method", method);

            if (processInfo != null) {
                obj.put("process_info", processInfo.toJson());
            }

            // A null trade number is omitted, so the body then carries no trade_no key at all.
            if (tradeNo != null) {
                obj.put("trade_no", tradeNo);
            }

            if (riskInfo != null) {
                obj.put("risk_info",riskInfo.toJson());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return obj.toString();
    }
}
