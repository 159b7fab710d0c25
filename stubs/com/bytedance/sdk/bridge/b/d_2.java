package com.bytedance.sdk.bridge.b;

import android.app.Activity;

import com.bytedance.sdk.bridge.model.BridgeResult;

/** Stand-in for the JS bridge SDK's IBridgeContext: the calling page and the way back to it. */
public interface d_2 {
    Activity getActivity();

    void callback(BridgeResult result);
}
