package com.android.ttcjpaysdk.thirdparty;

public interface PayCallback2 {
    void onResult(int code, String message);
}
