/*
 * Plain holder of an order's display texts, link, extra data, number, status and type codes,
 * description, time and integer amount.
 */
package com.android.ttcjpaysdk.model;

//订单信息
public class OrderInfo {
    public String title;
    public String msg;
    public String icon_url;//icon
    public String orderUrl;
    public String orderExtra;
    public String orderNo;
    public int orderStatus;//订单状态
    public String orderType;//订单类型
    public String orderDesc;//订单描述
    public String orderTime;//下单时间
    public int orderAmount;//订单金额
    public String status;
    public String mark;
    public String needPwd;
}
