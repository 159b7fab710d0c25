package com.android.ttcjpaysdk.service;

/**
 * Hands out the SDK's services; each stays unset until one is registered.
 */
public class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private CheckoutCounterService checkoutCounterService;
    private WithdrawService withdrawService;
    private AlipayAuthService alipayAuthService;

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
        return alipayAuthService;
    }
}
