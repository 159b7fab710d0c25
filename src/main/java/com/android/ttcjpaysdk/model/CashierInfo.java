/*
 * Holds one trade's identity, amounts, status texts, times and theme colour. toJsonString writes
 * only the trade number and its outside number, the name, description, type and status, the trade
 * and pay amounts and the three timestamps as one JSON string.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

// 交易信息
public class CashierInfo {
    public String tradeNo;
    public String outTradeNo;
    public String tradeName;
    public String tradeDesc;
    public String tradeType;
    public String tradeStatus;
    public String tradeStatusDescMsg;
    public String statusDesc;
    public String returnUrl;
    public String amountCanChange;
    public String amountType;
    public String info;
    public int amount;
    public int tradeAmount;
    public int payAmount;
    public int originalAmount;
    public int showStyle;
    public long createTime;
    public long expireTime;
    public long tradeTime;
    /**
     * Theme starts non-null, so themeColor can be read without checking theme first, unless
     * something reassigns it.
     */
    public Theme theme = new Theme();

    public static class Theme {
        public String themeColor;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so unset string fields are
            // absent from the output rather than written as JSON null.
            json.put("trade_no", tradeNo);
            json.put("out_trade_no", outTradeNo);
            json.put("trade_name", tradeName);
            json.put("trade_desc", tradeDesc);
            json.put("trade_type", tradeType);
            json.put("trade_status", tradeStatus);
            // Ints and longs are always written, as 0 when unset; amount, originalAmount and the
            // status texts never reach the JSON.
            json.put("trade_amount", tradeAmount);
            json.put("pay_amount", payAmount);
            json.put("create_time", createTime);
            json.put("expire_time", expireTime);
            json.put("trade_time", tradeTime);
        } catch (JSONException e) {
            // On a JSONException the keys written before it are still returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}
