package com.android.ttcjpaysdk.network;

import org.json.JSONObject;

/**
 * Result of one gateway call: the server's JSON on success, or a JSON carrying error_code and
 * error_message when the call did not reach the server or its answer was not JSON.
 */
public interface NetworkCallback {
    void onSuccess(JSONObject jsonObject);

    void onFailure(JSONObject jsonObject);
}
