package com.android.ttcjpaysdk.base.plugin;

/**
 * Host adapter plugged into the cashier; kept by CashDeskManager for the host.
 */
public interface CJPayAdapter {
}
