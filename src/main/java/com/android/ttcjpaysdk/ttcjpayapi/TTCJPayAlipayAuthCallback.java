package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * Handed to the Alipay auth service with the auth request.
 */
public interface TTCJPayAlipayAuthCallback {
}
