package com.android.ttcjpaysdk.paymanager.bindcard.model;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.android.ttcjpaysdk.model.BankCard;
import com.android.ttcjpaywithdraw.R;

/**
 * What the card number typed on the first bind-card page is (tp.cashdesk.card_info): the bank and
 * the card type, and the number itself once chosen.
 */
public class BankCardInfo implements Serializable {
    public String code;
    public String msg;
    public String uid;
    public String cardNo;
    public String bankName;
    /** Bank and type, e.g. "CMB_DEBIT". */
    public String bankCardType = "";
    public BankCard cardInfo = new BankCard();

    public BankCardInfo(JSONObject json) {
        JSONObject response = json == null ? null : (json.has("response") ? json.optJSONObject("response") : json);
        if (response == null) {
            return;
        }
        code = response.optString("code");
        msg = response.optString("msg");
        JSONObject card = response.optJSONObject("card_info");
        if (card != null) {
            cardInfo.bankCode = card.optString("bank_code");
            cardInfo.bankName = card.optString("bank_name");
            cardInfo.cardType = card.optString("card_type");
            cardInfo.icon_url = card.optString("icon_url");
            bankName = cardInfo.bankName;
            bankCardType = cardInfo.bankCode + "_" + cardInfo.cardType;
        }
    }

    public boolean hasCode(String expected) {
        return expected != null && expected.equals(code);
    }

    public String getCardTypeName(Context context) {
        return context.getString("CREDIT".equalsIgnoreCase(cardInfo.cardType) ? R.string.tt_cj_pay_credit_card : R.string.tt_cj_pay_debit_card);
    }

    /** " debit card" / " credit card", following the bank's name. */
    public String getSuffix(Context context) {
        return getCardTypeName(context);
    }
}
