/*
 * Reads code, msg and real_name_status from the nested response object, or from the top level when
 * that key is absent. isCodeOk compares the code.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.bean;

import org.json.JSONObject;

/**
 * The user's real-name state before a card is bound (tp.cashdesk.user_info): "2" means verified.
 */
public class RealNameStatusResponse {
    public String code;
    public String msg;
    public String realNameStatus;

    public RealNameStatusResponse(JSONObject json) {
        // A null reply, or a response key holding no object, leaves all three fields null.
        JSONObject response = json == null ? null : (json.has("response") ? json.optJSONObject("response") : json);
        if (response != null) {
            code = response.optString("code");
            msg = response.optString("msg");
            realNameStatus = response.optString("real_name_status");
        }
    }

    public boolean isCodeOk(String okCode) {
        return okCode != null && okCode.equals(code);
    }
}
