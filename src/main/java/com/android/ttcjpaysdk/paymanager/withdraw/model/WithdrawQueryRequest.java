/*
 * Holds a withdrawal query request and serializes it to a JSON string, leaving out null fields.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.model;

import com.android.ttcjpaysdk.model.CJPayOrderInfo;
import com.android.ttcjpaysdk.model.ProcessInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawQueryRequest {
    /**
     * This is the default method; WithdrawQueryManager replaces it with
     * "cashdesk.sdk.withdraw.query_info" before sending.
     */
    public String method = "cashdesk.sdk.withdraw.query";
    public CJPayOrderInfo riskInfo;
    public ProcessInfo processInfo;
    public String tradeNo;
    /**
     * WithdrawQueryManager never sets this, so its queries carry no out_trade_no key.
     */
    public String outTradeNo;
    public String merchantId;

    public WithdrawQueryRequest() {
    }

    /**
     * Writes only non-null fields under snake_case keys, with riskInfo and processInfo nested
     * through their toJson. A JSONException makes it return null.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();

        try {
            if(this.method != null) {
                json.put("method", this.method);
            }

            if(this.riskInfo != null) {
                json.put("risk_info", this.riskInfo.toJson());
            }

            if(this.tradeNo != null) {
                json.put("trade_no", this.tradeNo);
            }

            if(this.outTradeNo != null) {
                json.put("out_trade_no", this.outTradeNo);
            }

            if(this.merchantId != null) {
                json.put("merchant_id", this.merchantId);
            }

            if(this.processInfo != null) {
                json.put("process_info", this.processInfo.toJson());
            }

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
