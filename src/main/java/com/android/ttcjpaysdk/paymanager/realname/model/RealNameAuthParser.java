/*
 * Builds a RealNameAuthResponse from reply JSON and copies auth_url out of its response object.
 */
package com.android.ttcjpaysdk.paymanager.realname.model;

import org.json.JSONObject;

public class RealNameAuthParser {
    public RealNameAuthParser() {
    }

    public static RealNameAuthResponse parse(JSONObject json) {
        if (json == null) {
            return null;
        } else {
            RealNameAuthResponse response = new RealNameAuthResponse(json);
            // Without a response object authUrl stays null; if the key is missing, optString gives
            // an empty string.
            if (response.response != null) {
                response.authUrl = response.response.optString("auth_url");
            }

            return response;
        }
    }
}
