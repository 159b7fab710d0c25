/*
 * Receives a payment outcome as one of these codes plus a message.
 */
package com.ss.android.article.base.feature.app.jsbridge.alipay.base;

public interface PayCallback {
    int RESULT_SUCCESS = 0;
    int RESULT_CANCEL = -1;
    int RESULT_ERR_COMMON = -2;

    void onPayResult(int code, String message);
}
