package com.android.ttcjpaysdk.base.plugin;

/**
 * Host handler plugged into the cashier; kept by CashDeskManager for the host.
 */
public interface CJPayHandler {
}
