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

    /** Gateway flow-control codes: GW400008 with the seconds to wait after a colon. */
    public static boolean isLimitFlowCode(String code) {
        return code != null && code.startsWith("GW400008");
    }

    /** Seconds to wait before retrying, from a flow-control code, 0 when it names none. */
    public static int getLimitFlowSeconds(String code) {
        if (isLimitFlowCode(code) && code.indexOf(':') > 0) {
            try {
                return Integer.parseInt(code.substring(code.indexOf(':') + 1));
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    /** Limit codes of withdraw creation: flow control, or the day's limit reached (CD4008). */
    public static boolean isLimitErrorCode(String code) {
        return isLimitFlowCode(code) || "CD4008".equals(code);
    }
}
