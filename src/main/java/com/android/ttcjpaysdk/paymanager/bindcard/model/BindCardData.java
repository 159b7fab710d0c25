/*
 * The constructor uses the nested response object, or the top level, and fills the flat fields.
 * toMap copies biz_params, params, bind_card_info and its extra_info into string maps. A subset of
 * UserInfo is filled from user_info, one BankGroup is built per bank_groups entry, and the
 * top-level agreements are kept apart in defaultAgreements. Every collection except bindCardInfo
 * starts non-null, so even a reply with no response object leaves empty lists and maps.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.ttcjpaysdk.model.AgreementItem;
import com.android.ttcjpaysdk.model.UserInfo;

/**
 * The bind-card session the pay server opens (code, user, agreements per bank, sign parameters),
 * handed from page to page.
 */
public class BindCardData implements Serializable {
    public String code;
    public String msg;
    /** "1" debit cards only, "2" credit cards only, "3" both. */
    public String cardType;
    public String signParams;
    public String extraParams;
    public HashMap<String, String> bizParams = new HashMap<>();
    public HashMap<String, String> params = new HashMap<>();
    /** The card being bound, as the server describes it; null before one is chosen. */
    public HashMap<String, String> bindCardInfo;
    public HashMap<String, String> extraInfo = new HashMap<>();
    public UserInfo userInfo = new UserInfo();
    public ArrayList<BankGroup> bankGroups = new ArrayList<>();
    private final ArrayList<AgreementItem> defaultAgreements = new ArrayList<>();

    public BindCardData(JSONObject json) {
        JSONObject response = json == null ? null : (json.has("response") ? json.optJSONObject("response") : json);
        if (response == null) {
            return;
        }
        code = response.optString("code");
        msg = response.optString("msg");
        // card_type falls back to "3" only when a response object exists; without one, cardType
        // stays null.
        cardType = response.optString("card_type", "3");
        signParams = response.optString("sign_params");
        // optString gives a nested object as its JSON text, and an absent key gives the text {}.
        extraParams = response.optString("ext_params", "{}");
        toMap(response.optJSONObject("biz_params"), bizParams);
        toMap(response.optJSONObject("params"), params);
        JSONObject info = response.optJSONObject("bind_card_info");
        if (info != null) {
            bindCardInfo = new HashMap<>();
            // bindCardInfo takes every key of bind_card_info, with a nested extra_info kept as
            // JSON text, while extraInfo receives that object's entries one by one.
            toMap(info, bindCardInfo);
            toMap(info.optJSONObject("extra_info"), extraInfo);
        }
        JSONObject user = response.optJSONObject("user_info");
        // Only seven UserInfo fields are set here; the rest keep their defaults.
        if (user != null) {
            userInfo.uid = user.optString("uid");
            userInfo.mName = user.optString("m_name");
            userInfo.certificateNum = user.optString("certificate_num");
            userInfo.certificateType = user.optString("certificate_type");
            userInfo.mobile = user.optString("mobile");
            userInfo.authStatus = user.optString("auth_status");
            userInfo.pwdStatus = user.optString("pwd_status");
        }
        JSONArray groups = response.optJSONArray("bank_groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            if (group != null) {
                BankGroup bankGroup = new BankGroup();
                // A bank that appears twice in bank_groups gives two separate groups, since
                // nothing merges them.
                bankGroup.bankCode = group.optString("bank_code");
                addAgreements(group.optJSONArray("agreements"), bankGroup.agreements);
                bankGroups.add(bankGroup);
            }
        }
        addAgreements(response.optJSONArray("agreements"), defaultAgreements);
    }

    /**
     * A null object adds nothing. Each value is stored through optString, so numbers and booleans
     * become text, nested objects and arrays become JSON text, and a key already in the map is
     * overwritten.
     */
    private static void toMap(JSONObject json, HashMap<String, String> map) {
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
    }

    private static void addAgreements(JSONArray array, ArrayList<AgreementItem> out) {
        for (int i = 0; array != null && i < array.length(); i++) {
            // Every element is wrapped, even one that is not an object, which reaches
            // AgreementItem as null; unlike the bank lists, nothing is skipped.
            out.add(new AgreementItem(array.optJSONObject(i)));
        }
    }

    public boolean isCodeOk(String okCode) {
        // A null okCode never matches.
        return okCode != null && okCode.equals(code);
    }

    /** Agreements of banks without their own. */
    public ArrayList<AgreementItem> getDefaultAgreements() {
        // Returns the live list, not a copy, so a caller's changes show up in this object.
        return defaultAgreements;
    }
}
