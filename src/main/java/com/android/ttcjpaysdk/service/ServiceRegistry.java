package com.android.ttcjpaysdk.service;

import com.android.ttcjpaysdk.TTCJPayPaymentService;
import com.android.ttcjpaysdk.paymanager.withdraw.TTCJPayWithdrawService;

/**
 * Hands out the SDK's services: its own checkout counter and withdraw screens. Alipay auth is a
 * host's service, and none is registered here.
 */
public class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private final CheckoutCounterService checkoutCounterService = new TTCJPayPaymentService();
    private final WithdrawService withdrawService = new TTCJPayWithdrawService();

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public CheckoutCounterService getCheckoutCounterService() {
        return checkoutCounterService;
    }

    public WithdrawService getWithdrawService() {
        return withdrawService;
    }

    public AlipayAuthService getAlipayAuthService() {
        return null;
    }
}
