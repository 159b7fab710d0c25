package com.bytedance.sdk.bridge.rn.handler;

import android.app.Activity;

import com.bytedance.sdk.bridge.b.d_2;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.facebook.react.bridge.Callback;

/** Stand-in for the bridge SDK's React Native call context: answers go to the JS callback as JSON text. */
public class RnBridgeContext implements d_2 {
    private final Activity activity;
    private final Callback callback;

    public RnBridgeContext(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void callback(BridgeResult result) {
        if (callback != null) callback.invoke(result.toJSON().toString());
    }
}
