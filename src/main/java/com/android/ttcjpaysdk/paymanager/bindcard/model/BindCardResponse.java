package com.android.ttcjpaysdk.paymanager.bindcard.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Envelope of a bind-card / password / withdraw gateway reply: code and msg of its "response"
 * object, which stays in response for the subclass parsers. A reply without one has null fields.
 */
public class BindCardResponse implements Serializable {
    public String code;
    public String msg;
    public transient JSONObject response;

    public BindCardResponse(JSONObject json) {
        if (json != null) {
            response = json.optJSONObject("response");
            if (response != null) {
                code = response.optString("code");
                msg = response.optString("msg");
            }
        }
    }

    public boolean isCodeOk(String okCode) {
        return okCode != null && okCode.equals(code);
    }
}
