/*
 * Plain data holder for one bank-card entry row; its fields carry no logic or validation.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.data;

public class BankCardItemInfo {
    //icon
    public String iconUrl;
    //title
    public String title;
    //subTitle
    public String subTitle;
    public float ratio;
    //入口tag
    public String tag;
    //跳转url
    public String jump_url;
}
