package com.bytedance.sdk.open.aweme;

/** Stand-in for the TikTok/Douyin OpenSDK config: the app's client key. */
public class TikTokOpenConfig {
    public final String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
