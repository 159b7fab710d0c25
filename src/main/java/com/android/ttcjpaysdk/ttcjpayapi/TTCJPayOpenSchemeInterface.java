package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * Host hook for opening schemes, kept by CashDeskManager.
 */
public interface TTCJPayOpenSchemeInterface {
}
