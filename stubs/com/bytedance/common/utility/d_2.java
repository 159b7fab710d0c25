package com.bytedance.common.utility;

/** Stand-in for ByteDance's CommonHttpException: an HTTP failure with its status code. */
public class d_2 extends Exception {
    private final int responseCode;

    public d_2(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
