/*
 * Groups the payment-channel data of a cashier response: the channel count, the default channel,
 * the ordered channel keys and per-channel detail objects. All of them are created up front, so
 * CashierResponse.toChannelsJson can read them directly. PayInfo, PayChannel and ChannelConfig
 * form a chain that ends in a single channel code.
 */
package com.android.ttcjpaysdk.model;

import java.util.ArrayList;

public class ChannelInfo {
    public int showChannelNum;
    public String defaultPayChannel;
    public ArrayList<String> payChannels = new ArrayList<>();
    public CardInfo alipayInfo = new com.android.ttcjpaysdk.model.CardInfo();
    public ActionInfo wxPayInfo = new com.android.ttcjpaysdk.model.ActionInfo();
    public OrderInfo balanceInfo = new com.android.ttcjpaysdk.model.OrderInfo();
    public ResponseData quickPayInfo = new com.android.ttcjpaysdk.model.ResponseData();
    public BannerInfo quickWithdrawInfo = new BannerInfo();
    public AccountInfo accountInfo = new AccountInfo();
    public ArrayList<String> payMethodList = new ArrayList<>();
    public PayInfo payInfo = new PayInfo();
    public PayChannel payChannel = new PayChannel();
    
    public static class PayInfo {
        public ExtraInfo bankCardConfig = new ExtraInfo();
    }
    
    public static class PayChannel {
        public ChannelConfig channelConfig = new ChannelConfig();
    }
    
    public static class ChannelConfig {
        public String channelCode;
    }
}
