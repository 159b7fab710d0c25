/*
 * Wraps one optional exts string. toJson returns an object holding exts, or an empty object when
 * exts is null, and PreCashdeskRequest sends that object as its params.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtsParams {
    public String exts;

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            if (exts != null) {
                result.put("exts", exts);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }
}
