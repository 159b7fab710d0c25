package com.android.ttcjpaysdk.web;

/**
 * A web page of the cashier whose offline bridge script is injected once per page.
 */
public interface CJPayWebContext {
    boolean isInjected();

    void setInjected(boolean injected);
}
