package com.android.ttcjpaysdk.model;

import java.util.ArrayList;

/**
 * One selectable payment option with display texts, status, selection flags, agreements, campaigns
 * and bank-card data. isEnabled is true only when status is exactly "1", so null or any other
 * value counts as disabled. isSpecialType is true only when type is 2.
 */
public class PayChannelItem {
    public String title; //支付方式 title
    public String sub_title; //支付方式 sub_title
    public String account;
    public String needPwd;
    public String mark;
    public String status;
    public String ttMark;
    public String ttTitle;
    public String ttSubTitle;
    public String msg;
    public int type; //所有支付方式的类型
    /**
     * selected and isSelectedFlag are separate fields, and nothing here keeps them in step.
     */
    public boolean selected = false; //当前是否被选中
    public boolean isSelectedFlag = false; //选中标志
    public ArrayList<AgreementItem> agreements = new ArrayList<>();
    public String campaignA;
    public String campaignB;
    public String campaignC;
    public String cardIndex;
    public String bankCode;
    public String bankName;
    public String cardNo;
    public String cardType;
    public BankCard cardInfo;
    public PayCampaignInfo defaultCampaign;
    public PayCampaignInfo specialCampaign;
    public String icon_url;
    public String ttIconUrl;


    public boolean isSpecialType() {
        return type == 2;
    }

    public boolean isEnabled() {
        return "1".equals(status);
    }
    public String payType;
    public String accountType;
    public String needSmsSign;
    public BankCard bankCard;
    public ExtraInfo extraInfo;
    public String tag;
}
