/*
 * Pulls the payment URL out of a JSON response.
 */
package com.ss.android.article.base.feature.app.jsbridge.alipay.base;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequest {

    public String url;

    /**
     * Reads data.sdk_info.url, so {"data":{"sdk_info":{"url":"u"}}} gives url "u"; a missing data
     * or sdk_info object, or malformed JSON, gives null, and a missing url gives an empty string.
     */
    public static PayRequest parse(String result) {
        PayRequest request = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonObject = jsonObject.optJSONObject("data");
            if (jsonObject != null) {
                jsonObject = jsonObject.optJSONObject("sdk_info");
                if (jsonObject != null) {
                    request = new PayRequest();
                    request.url = jsonObject.optString("url");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }
}
