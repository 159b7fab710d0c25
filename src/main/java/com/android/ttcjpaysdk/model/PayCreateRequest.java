/*
 * Builds the JSON body for the pay-create call: the fixed method name, the params map as a nested
 * object, and the service and raw-URL strings when they are present. paramsToJson copies each map
 * entry into a JSON object. The params key is always written: an empty string goes in when the map
 * is null or the copy fails.
 */
package com.android.ttcjpaysdk.model;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCreateRequest {
    public String method = "cashdesk.sdk.pay.create";
    public Map<String, String> params;
    public String service;
    public String cdRawUrl;

    /**
     * Returns null if building the outer object throws.
     */
    public String toJsonString() {
        String jsonString = null;
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("method", method);
            if (params != null) {
                JSONObject json = paramsToJson(params);
                if (json != null) {
                    resultJson.put("params", json);
                } else {
                    resultJson.put("params", "");
                }
            } else {
                resultJson.put("params", "");
            }
            if (service != null) {
                resultJson.put("service", service);
            }
            if (cdRawUrl != null) {
                resultJson.put("cd_raw_url", cdRawUrl);
            }
            jsonString = resultJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    private JSONObject paramsToJson(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null map value is dropped by put, while a null key throws JSONException and
                // makes the whole copy return null.
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }
    public String withdrawUrl;
}
