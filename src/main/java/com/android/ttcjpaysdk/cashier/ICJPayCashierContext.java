package com.android.ttcjpaysdk.cashier;

import com.android.ttcjpaysdk.model.PayChannelItem;

/**
 * The cashier screen as its pages and helpers see it: the pay type and channel chosen on it.
 */
public interface ICJPayCashierContext {
    String getCurrentPayType();

    void setCurrentPayType(String payType);

    String getPaymentMethodName();

    PayChannelItem getSelectedChannel();
}
