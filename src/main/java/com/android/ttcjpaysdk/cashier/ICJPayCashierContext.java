package com.android.ttcjpaysdk.cashier;

import com.android.ttcjpaysdk.model.BankCard;
import com.android.ttcjpaysdk.model.ChannelInfo;
import com.android.ttcjpaysdk.model.PayChannelItem;
import com.android.ttcjpaysdk.model.ResultAction;

/**
 * The cashier screen as its pages and helpers see it: the pay type and channel chosen on it, the
 * method items it builds from the trade's channels, and its page switching.
 */
public interface ICJPayCashierContext {
    String getCurrentPayType();

    void setCurrentPayType(String payType);

    PayChannelItem getSelectedChannel();

    void setSelectedChannel(PayChannelItem channel);

    int findCardPosition(String cardNo);

    void selectCard(String cardNo);

    PayChannelItem getAlipayItem(ChannelInfo channelInfo, boolean selected);

    PayChannelItem getWxItem(ChannelInfo channelInfo, boolean selected);

    PayChannelItem getBalanceItem(ChannelInfo channelInfo, boolean selected, boolean oneKey);

    PayChannelItem getQuickPayItem(ChannelInfo channelInfo, BankCard card, boolean selected, boolean oneKey, int index);

    /** Bind-card pages: 0 add a card, 1 add a card when none is bound, 2 add the campaign's card. */
    void showPage(int page, Object extra);

    /** Cashier pages: 1 method list, 2 balance, 3 result, 4 verify, 5 coupons. */
    void showPage(int page, int type, boolean animation);

    void showPage(int page, int type, boolean animation, boolean replace);

    void jumpToPage(int type);

    void handleResultAction(ResultAction resultAction);

    void handleStatus(String status);

    void notifyCashierResult();

    void onPayTypeUnavailable();

    void closeAll();

    void setAlipayLoading(boolean loading);

    void setWxLoading(boolean loading);

    void setRootBackground(String colorStr, int statusCode, String from, int delayMillis);
}
