/*
 * Plain holder of an action's display texts, icon, status flags and process info; the process info
 * starts non-null.
 */
package com.android.ttcjpaysdk.model;

public class ActionInfo {
    public String title;
    public String msg;
    public String icon_url;//icon
    public ExtraInfo processInfo = new ExtraInfo();
    public String status;
    public String mark;
    public String sub_title;
    public String needPwd;
}
