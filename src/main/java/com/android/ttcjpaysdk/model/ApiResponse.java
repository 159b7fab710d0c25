/*
 * Plain holder for an API reply's code, message, trade data, counters and jump URL; the process
 * info and result action start as empty objects.
 */
package com.android.ttcjpaysdk.model;

public class ApiResponse {

    public String code;
    public String msg;
    public String status;
    public String tradeNo;
    public String tradeMsg;
    public int count;
    public int flag;
    public ExtraInfo processInfo = new ExtraInfo();
    public String jump_url;
    public ResultAction resultAction = new ResultAction();

}
