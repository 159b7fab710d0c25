/*
 * Builds the card-check request body: the constructor fixes the method name, callers fill the
 * other fields, and toJsonString serialises them, nesting each sub-object through its own toJson.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CardCheckRequest {

    public String method;

    public String merchantId;

    public CardItem cardItem;

    public ProcessInfo processInfo;

    public CJPayOrderInfo riskInfo;

    public CardCheckRequest() {
        method="cashdesk.sdk.card.cardcheck";
    }

    /**
     * 将请求参数转成JSONString
     */
    public String toJsonString() {

        JSONObject obj = new JSONObject();

        try {
            obj.put("method", method);

            // Each optional field is written only when set, so unset fields never appear as keys.
            if (merchantId != null) {
                obj.put("merchant_id", merchantId);
            }

            if (cardItem != null) {
                obj.put("card_item", cardItem.toJson());
            }

            if (processInfo != null) {
                obj.put("process_info", processInfo.toJson());
            }

            if (riskInfo != null) {
                obj.put("risk_info",riskInfo.toJson());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException yields null, not a partial body.
            return null;
        }
        return obj.toString();
    }
}
