package com.bytedance.sdk.open.aweme.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

/** Stand-in for the OpenSDK's event handler: a request from, an answer from, or a bad intent. */
public interface TikTokApiEventHandler {
    void a(BaseReq req);

    void a(BaseResp resp);

    /** An intent that is neither. */
    void p(Intent intent);
}
