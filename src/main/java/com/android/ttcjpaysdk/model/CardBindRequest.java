/*
 * Builds the JSON request body for the card-binding call. toJsonString always writes the fixed
 * method name, then adds each other field only when it is non-null, nesting the JSON that the
 * card, process, secure-parameter and risk objects produce.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CardBindRequest {
    public String method = "cashdesk.sdk.card.cardbind";
    public String merchantId;
    public String sms;
    public CardItem cardItem;
    public ProcessInfo processInfo;
    /**
     * 风控参数
     */
    public CJPayOrderInfo riskInfo;
    public VersionInfo secureRequestParams;

    /**
     * Returns null if any put throws, because jsonString is assigned only after every put
     * succeeds. A nested toJson that returns null leaves its key out, since org.json's put removes
     * a key whose value is null.
     */
    public String toJsonString() {
        String jsonString = null;
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("method", method);

            if (merchantId != null) {
                resultJson.put("merchant_id", merchantId);
            }
            if (sms != null) {
                resultJson.put("sms", sms);
            }
            if (cardItem != null) {
                resultJson.put("card_item", cardItem.toJson());
            }
            if (processInfo != null) {
                resultJson.put("process_info", processInfo.toJson());
            }
            if (secureRequestParams != null) {
                resultJson.put("secure_request_params", secureRequestParams.toJson());
            }
            if (riskInfo != null) {
                resultJson.put("risk_info", riskInfo.toJson());
            }
            jsonString = resultJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }
}
