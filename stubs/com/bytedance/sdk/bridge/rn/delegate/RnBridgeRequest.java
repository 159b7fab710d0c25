package com.bytedance.sdk.bridge.rn.delegate;

import com.facebook.react.bridge.Callback;

import org.json.JSONObject;

/** Stand-in for the bridge SDK's React Native request: call name, params and the JS callback. */
public class RnBridgeRequest {
    public final String name;
    public final JSONObject params;
    public final Callback callback;

    public RnBridgeRequest(String name, JSONObject params, Callback callback) {
        this.name = name;
        this.params = params;
        this.callback = callback;
    }
}
