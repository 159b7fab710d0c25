package com.android.ttcjpaysdk.model;

import java.util.ArrayList;

/**
 * Every channel slot starts non-null, which toChannelsJson relies on when it reads their fields.
 * payChannels starts empty.
 */
public class ChannelInfo {
    public int showChannelNum;
    public String defaultPayChannel;
    public ArrayList<String> payChannels = new ArrayList<>();
    public CardInfo aliPay = new com.android.ttcjpaysdk.model.CardInfo();
    public ActionInfo wxPay = new com.android.ttcjpaysdk.model.ActionInfo();
    public OrderInfo balancePay = new com.android.ttcjpaysdk.model.OrderInfo();
    public ResponseData quickPay = new com.android.ttcjpaysdk.model.ResponseData();
    public BannerInfo extraChannel = new BannerInfo();
}
