/*
 * Plain holder of a bank card's display texts, icon, status flags, account name and number; the
 * process info starts non-null.
 */
package com.android.ttcjpaysdk.model;

//银行卡
public class CardInfo {
    public String title;
    public String msg;
    public String icon_url;//icon
    public ExtraInfo processInfo = new ExtraInfo();
    public String status;
    public String mark;
    public String sub_title;
    public String needPwd;
    public String accountName;//帐户名
    public String account;//账号
}
