package com.android.ttcjpaysdk.service;

import com.android.ttcjpaysdk.TTCJPayPaymentService;

/**
 * Hands out the SDK's services. The checkout counter is the SDK's own TTCJPayPaymentService;
 * withdraw and Alipay auth are none until their services are in the build.
 */
public class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private final CheckoutCounterService checkoutCounterService = new TTCJPayPaymentService();

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public CheckoutCounterService getCheckoutCounterService() {
        return checkoutCounterService;
    }

    public WithdrawService getWithdrawService() {
        return null;
    }

    public AlipayAuthService getAlipayAuthService() {
        return null;
    }
}
