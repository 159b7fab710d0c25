/*
 * Extends BindCardResponse with authUrl, which RealNameAuthParser fills from the reply's response
 * object.
 */
package com.android.ttcjpaysdk.paymanager.realname.model;

import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardResponse;

import org.json.JSONObject;

public class RealNameAuthResponse extends BindCardResponse {

    public String authUrl;

    public RealNameAuthResponse(JSONObject json) {
        super(json);
    }
}
