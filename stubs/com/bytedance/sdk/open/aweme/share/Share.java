package com.bytedance.sdk.open.aweme.share;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.base.TikTokMediaContent;

import java.util.ArrayList;

/** Stand-in for the OpenSDK's share messages. */
public class Share {
    /**
     * A share request: media (cgG), state (mState), target app (cgw), text (cgF), hashtags (cgE)
     * and extras.
     */
    public static class Request {
        public TikTokMediaContent cgG;
        public String mState;
        public int cgw;
        public String cgF;
        public ArrayList<String> cgE;
        public Bundle extras;
    }
}
