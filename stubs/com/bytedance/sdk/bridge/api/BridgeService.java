package com.bytedance.sdk.bridge.api;

/** Stand-in for the JS bridge SDK's BridgeService: where the SDK reports its errors. */
public interface BridgeService {
    void reportErrorInfo(String tag, String message);
}
