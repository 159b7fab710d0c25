package com.bytedance.sdk.open.aweme.base;

/** Stand-in for the OpenSDK's media content: the media object (cft). */
public class TikTokMediaContent {
    public TikTokMediaObject cft;
}
