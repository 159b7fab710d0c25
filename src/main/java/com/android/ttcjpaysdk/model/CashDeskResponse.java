/*
 * Holds a cashier response: a code and message, two pay type lists, a result action, and sections
 * typed MerchantInfo, CashierInfo, UserInfo and PayConfig, all starting empty rather than null.
 * The nested PayTypeItem turns one pay type into a JSON string and embeds its AccountItem as
 * process_info.
 */
package com.android.ttcjpaysdk.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CashDeskResponse {

    public ArrayList<Discount> payTypes = new ArrayList<>();

    public ArrayList<PayTypeItem> payTypeList = new ArrayList<>();

    public ResultAction resultAction = new ResultAction();

    public MerchantInfo cashierInfo = new MerchantInfo();

    public CashierInfo userInfo = new CashierInfo();

    public UserInfo riskInfo = new UserInfo();

    public PayConfig configInfo = new PayConfig();


    public String code;

    public String msg;


    public static class PayTypeItem {
        public String name;
        public String desc;
        public String payType;
        public String typeMark;
        public String colorType;
        public int    amount;
        public AccountItem accountInfo = new AccountItem();
        public String extraMark;

        public String toJsonString() {
            JSONObject jsonObject = new JSONObject();

            try {
                // Zero or negative amounts are left out, so an amount of 0 produces no amount key,
                // while 150 produces amount:150.
                if(amount > 0){
                    jsonObject.put("amount", amount);
                }

                // Text fields are written only when non-empty; TextUtils.isEmpty treats both null
                // and "" as empty.
                if (!TextUtils.isEmpty(payType)) {
                    jsonObject.put("paytype", payType);
                }

                // The account object goes under process_info; if its toJson returns null, the key
                // is left out.
                if (accountInfo != null) {
                    jsonObject.put("process_info", accountInfo.toJson());
                }

                if (!TextUtils.isEmpty(name)) {
                    jsonObject.put("name", name);
                }

                if (!TextUtils.isEmpty(desc)) {
                    jsonObject.put("desc", desc);
                }

                if (!TextUtils.isEmpty(colorType)) {
                    jsonObject.put("color_type", colorType);
                }

                if (!TextUtils.isEmpty(typeMark)) {
                    jsonObject.put("type_mark", typeMark);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Unlike the request classes, failure here returns an empty string rather than
                // null.
                return "";
            }

            return jsonObject.toString();
        }
    }

    public static class AccountItem {

        public String accountType;
        public String account;
        public String accountName;

        /**
         * Writes all three keys, and returns null when a put throws JSONException.
         */
        public JSONObject toJson() {
            JSONObject obj = new JSONObject();

            try {
                obj.put("account_type", accountType);
                obj.put("account", account);
                obj.put("account_name", accountName);

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return obj;
        }
    }
}
