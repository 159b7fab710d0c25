package com.bytedance.sdk.bridge;

/** Stand-in for the JS bridge SDK's BridgeCallback. */
public interface BridgeCallback<T> {
    void onResult(T result);
}
