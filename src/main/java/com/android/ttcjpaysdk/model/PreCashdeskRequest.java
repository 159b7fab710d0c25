/*
 * Builds the JSON body for the pre-cashdesk call. It writes the fixed method name, then merchant
 * id, uid, version, risk info, first default pay type and the ExtsParams object under params, each
 * only when non-null.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PreCashdeskRequest {
    public String method = "cashdesk.sdk.pay.precashdesk";
    public ExtsParams paramsInfo;
    public CJPayOrderInfo riskInfo;
    public String merchantId;
    public String uid;
    public String version;
    public String firstDefaultPayType;

    /**
     * Returns null if a put throws. A nested toJson that returns null leaves its key out.
     */
    public String toJsonString() {
        String jsonString = null;
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("method", method);
            if (merchantId != null) {
                resultJson.put("merchant_id", merchantId);
            }
            if (uid != null) {
                resultJson.put("uid", uid);
            }
            if (version != null) {
                resultJson.put("version", version);
            }
            if (riskInfo != null) {
                resultJson.put("risk_info", riskInfo.toJson());
            }
            if (firstDefaultPayType != null) {
                resultJson.put("first_default_paytype", firstDefaultPayType);
            }
            if (paramsInfo != null) {
                // An ExtsParams with null exts is sent as an empty JSON object under params.
                resultJson.put("params", paramsInfo.toJson());
            }
            jsonString = resultJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }
}
