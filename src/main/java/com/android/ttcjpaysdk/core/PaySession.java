package com.android.ttcjpaysdk.core;

/**
 * The cashier session: pay params of the order being paid, when a caller has named a specific
 * campaign for it.
 */
public class PaySession {
    private static final PaySession INSTANCE = new PaySession();

    private PayParams payParams;

    public static PaySession getInstance() {
        return INSTANCE;
    }

    public PayParams getPayParams() {
        return payParams;
    }

    public static class PayParams {
        private String specificCampaignNo;

        public String getSpecificCampaignNo() {
            return specificCampaignNo;
        }
    }
}
