package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

/** Stand-in for the OpenSDK's request: client key (cgo), caller package (cgp), state (cgq). */
public class BaseReq {
    public String cgo;
    public String cgp;
    public String cgq;
    public Bundle extras;
}
