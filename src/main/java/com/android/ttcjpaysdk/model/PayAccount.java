/*
 * Account data for withdrawal screens: identity and status strings, a label block and page texts.
 * MiddleText supplies one middle text for each of alipay, quick withdraw and quick pay.
 */
package com.android.ttcjpaysdk.model;

public class PayAccount {
    public String accountId;
    public String accountType;
    public String accountStatus;
    public String accountName;
    public LabelInfo accountDetail = new LabelInfo();
    public String withdrawPageTitle;
    public String withdrawPageMiddleText;
    public String withdrawPageBottomText;
    public String withdrawResultPageDesc;
    public MiddleText middleTextByType = new MiddleText();
    
    public static class MiddleText {
        public String alipay;
        public String quickWithdraw;
        public String quickpay;
    }
}
