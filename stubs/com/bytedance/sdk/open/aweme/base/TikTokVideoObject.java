package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

/** Stand-in for the OpenSDK's video object: local video paths (cfw). */
public class TikTokVideoObject implements TikTokMediaObject {
    public ArrayList<String> cfw;

    @Override
    public ArrayList<String> paths() {
        return cfw;
    }

    @Override
    public String mimeType() {
        return "video/*";
    }
}
