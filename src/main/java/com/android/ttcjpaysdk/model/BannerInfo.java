/*
 * Plain holder of a banner's texts, icon and status flags, plus two bank-card values for its
 * button and its card details.
 */
package com.android.ttcjpaysdk.model;

public class BannerInfo {
    public String title;
    public String msg;
    public String icon_url;
    public String tip;
    public String hint;
    public String footer;
    public BankCard button;
    public BankCard cardInfo;
    public String mark;
    public String needPwd;
    public String status;
}
