/*
 * Parses a gateway reply into code, msg, mobile and a list of owner-name and masked-card-number
 * pairs, using the nested response object when the key exists and the top level otherwise. Callers
 * test the code with isCodeOk.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cards the user already holds with the bank (tp.cashdesk.relation_info), and the mobile on file.
 */
public class BindCardQueryResponse {
    public String code;
    public String msg;
    public String mobile;
    public ArrayList<CardItem> cardList = new ArrayList<>();

    public static class CardItem {
        public String ownerName;
        public String cardNoMask;
    }

    public BindCardQueryResponse(JSONObject json) {
        // A response key that is present but holds no object yields null and leaves every field at
        // its default, with cardList empty.
        JSONObject response = json == null ? null : (json.has("response") ? json.optJSONObject("response") : json);
        if (response == null) {
            return;
        }
        code = response.optString("code");
        msg = response.optString("msg");
        mobile = response.optString("mobile");
        JSONArray cards = response.optJSONArray("card_list");
        // A missing card_list leaves the list empty, and non-object elements are skipped, so list
        // positions can differ from those in the JSON.
        for (int i = 0; cards != null && i < cards.length(); i++) {
            JSONObject card = cards.optJSONObject(i);
            if (card != null) {
                CardItem item = new CardItem();
                item.ownerName = card.optString("owner_name");
                item.cardNoMask = card.optString("card_no_mask");
                cardList.add(item);
            }
        }
    }

    public boolean isCodeOk(String okCode) {
        // A null okCode never matches, even when code itself was never parsed.
        return okCode != null && okCode.equals(code);
    }
}
