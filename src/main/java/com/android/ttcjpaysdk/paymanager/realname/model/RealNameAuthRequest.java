/*
 * Carries the request for a real-name auth URL, with method and ulpay_version preset, and
 * serializes it to a JSON string.
 */
package com.android.ttcjpaysdk.paymanager.realname.model;

import com.android.ttcjpaysdk.model.CJPayOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuthRequest {

    public String merchantId;
    public String ulpayVersion;
    public String method = "cashdesk.wap.user.ulpayauthurl";
    public CJPayOrderInfo riskInfo;

    public RealNameAuthRequest() {
        this.ulpayVersion = "2.0";
    }

    /**
     * Null fields are left out, so a request with only merchantId set yields the method,
     * merchant_id and ulpay_version ("2.0") keys. A JSONException makes it return null instead of
     * a string.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();

        try {
            if (this.method != null) {
                json.put("method", this.method);
            }

            if (this.merchantId != null) {
                json.put("merchant_id", this.merchantId);
            }

            if (this.ulpayVersion != null) {
                json.put("ulpay_version", this.ulpayVersion);
            }

            if (this.riskInfo != null) {
                json.put("risk_info", this.riskInfo.toJson());
            }

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
