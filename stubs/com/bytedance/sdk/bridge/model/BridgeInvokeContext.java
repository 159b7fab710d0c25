package com.bytedance.sdk.bridge.model;

import android.app.Activity;

import com.bytedance.sdk.bridge.BridgeCallback;
import com.bytedance.sdk.bridge.b.d_2;

/** Stand-in for the JS bridge SDK's BridgeInvokeContext: one call's page and result callback. */
public class BridgeInvokeContext implements d_2 {
    private final Activity activity;
    private final BridgeCallback<BridgeResult> callback;

    public BridgeInvokeContext(Activity activity, BridgeCallback<BridgeResult> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void callback(BridgeResult result) {
        if (callback != null) callback.onResult(result);
    }
}
