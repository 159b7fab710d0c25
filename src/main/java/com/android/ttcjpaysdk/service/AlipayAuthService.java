/*
 * Requests Alipay authorization with authInfo from an activity, optionally showing loading, and
 * reports through the callback.
 */
package com.android.ttcjpaysdk.service;

import android.app.Activity;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;

public interface AlipayAuthService {
    void authAlipay(Activity activity, String authInfo, boolean showLoading, TTCJPayAlipayAuthCallback callback);
}
