package com.bytedance.sdk.account.utils;

/** Stand-in for the account SDK's project mode: whether account urls use plain http. */
public interface IProjectMode {
    boolean useHttp();
}
