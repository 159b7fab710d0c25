/*
 * Parses the bank-list reply, using a nested response object when present, into code, msg, region
 * and two bank lists. The shared read helper fills the lists from debit_banks and credit_banks.
 * hasCode checks the result code and isOversea checks the region.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Banks whose cards can be bound (tp.member_bankcard.api_query_support_bank), debit and credit.
 */
public class BankListResponse implements Serializable {
    public String code;
    public String msg;
    public String region;
    public ArrayList<BankItem> debitCards = new ArrayList<>();
    public ArrayList<BankItem> creditCards = new ArrayList<>();

    public static class BankItem implements Serializable {
        public String bankCode;
        public String display_name;
        public String icon_url;
    }

    public BankListResponse(JSONObject json) {
        // If response is missing or holds no object, both lists stay empty and the strings stay
        // null.
        JSONObject response = json == null ? null : (json.has("response") ? json.optJSONObject("response") : json);
        if (response == null) {
            return;
        }
        code = response.optString("code");
        msg = response.optString("msg");
        region = response.optString("region");
        read(response.optJSONArray("debit_banks"), debitCards);
        read(response.optJSONArray("credit_banks"), creditCards);
    }

    /**
     * Skips non-object entries, and missing fields become empty strings through optString.
     * bank_name is stored in display_name.
     */
    private static void read(JSONArray array, ArrayList<BankItem> out) {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject bank = array.optJSONObject(i);
            if (bank != null) {
                BankItem item = new BankItem();
                item.bankCode = bank.optString("bank_code");
                item.display_name = bank.optString("bank_name");
                item.icon_url = bank.optString("icon_url");
                out.add(item);
            }
        }
    }

    public boolean hasCode(String expected) {
        // A null expected gives false, even when code is null too.
        return expected != null && expected.equals(code);
    }

    /** Banks outside the mainland list have no debit/credit titles. */
    public boolean isOversea() {
        // The comparison is exact and case-sensitive, so "OVERSEA" or a null region returns false.
        return "oversea".equals(region);
    }
}
