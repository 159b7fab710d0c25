package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

/** Stand-in for the OpenSDK's image object: local image paths (cfs). */
public class TikTokImageObject implements TikTokMediaObject {
    public ArrayList<String> cfs;

    @Override
    public ArrayList<String> paths() {
        return cfs;
    }

    @Override
    public String mimeType() {
        return "image/*";
    }
}
