/*
 * Builds the request body for ranking a pay type: the constructor fixes the method name, callers
 * set merchant, app, pay type, version, user and nested info, and toJsonString serialises them.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayTypeRankRequest {

    public String method;

    public String merchantId;

    public String appId;

    public CJPayOrderInfo riskInfo;

    public String payType;

    public ProcessInfo processInfo;

    public String version;

    public String uid;

    public SetPayTypeRankRequest() {
        method="cashdesk.sdk.pay.set_paytype_rank";
    }

    /**
     * 将请求参数转成JSONString
     */
    public String toJsonString() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("method", method);

            // Every other field is optional and written only when non-null, so an unset uid or
            // version leaves no key.
            if (merchantId != null) {
                obj.put("merchant_id", merchantId);
            }

            if (appId != null) {
                obj.put("app_id", appId);
            }

            if (riskInfo != null) {
                // Nested objects are embedded as JSON objects from their own toJson, not as
                // strings.
                obj.put("risk_info",riskInfo.toJson());
            }

            if (version != null) {
                obj.put("version", version);
            }

            if (processInfo != null) {
                obj.put("process_info", processInfo.toJson());
            }

            if (payType != null) {
                obj.put("pay_type", payType);
            }

            if (uid != null) {
                obj.put("uid",uid);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException yields null instead of a partial body.
            return null;
        }

        return obj.toString();
    }
}
