package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

/** Stand-in for the OpenSDK's answer: 0 is success. */
public class BaseResp {
    public int errorCode;
    public String errorMsg;
    public Bundle extras;
}
