package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

/** Stand-in for the OpenSDK's shared media: the local file paths and their mime type. */
public interface TikTokMediaObject {
    ArrayList<String> paths();

    String mimeType();
}
