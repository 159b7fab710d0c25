/*
 * Holds one bank card as the cashier uses it; being Serializable, it can travel in a Bundle or an
 * intent extra. toJsonString writes a subset of the fields under snake_case keys. Fields such as
 * cardToken, dailyLimit, singleLimit, the button texts and agreements stay out of that JSON.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// 银行卡
public class BankCard implements Serializable {
    public String bankCardId;
    public String bankCode;
    public String bankName;
    public String cardNo;
    public String cardNoMask;
    public String cardTailNo;
    public String cardType;
    public String cardTypeName;
    public String cardStatus;
    public String cardStyle;
    public String cardToken;
    public String cardIndex;
    public int cardLevel;
    public String certificateCodeMask;
    public String certificateType;
    public String trueNameMask;
    public String mobileMask;
    public String reservedMobile;
    public String frontBankCode;
    public String frontBankCodeName;
    public String icon_url;
    public String bankColorStart;
    public String bankColorEnd;
    public String status;
    public String msg;
    public String mark;
    public String tag;
    public int type;
    public String needPwd;
    public String needSendSms;
    public String needRepaire;
    public String quickpayMark;
    public String quickPayFlag;
    public boolean isFreezeCard;
    public boolean frozen;
    public boolean unavailable;
    public int perdayLimit;
    public int perpayLimit;
    public int dailyLimit;
    public int singleLimit;
    public String buttonType;
    /**
     * The button texts and agreements start empty rather than null.
     */
    public String buttonPrefix = "";
    public String buttonText = "";
    public ArrayList<AgreementItem> agreements = new ArrayList<>();

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            // Null string fields are left out, because JSONObject.put with a null value removes
            // the key. The two int limits are always written, as 0 when unset.
            json.put("bank_card_id", bankCardId);
            json.put("bank_code", bankCode);
            json.put("bank_name", bankName);
            json.put("card_no", cardNo);
            json.put("card_no_mask", cardNoMask);
            json.put("card_tail_no", cardTailNo);
            json.put("card_type", cardType);
            json.put("card_type_name", cardTypeName);
            json.put("card_status", cardStatus);
            json.put("front_bank_code", frontBankCode);
            json.put("front_bank_code_name", frontBankCodeName);
            json.put("icon_url", icon_url);
            json.put("mobile_mask", mobileMask);
            json.put("true_name_mask", trueNameMask);
            json.put("status", status);
            json.put("msg", msg);
            json.put("quickpay_mark", quickpayMark);
            json.put("perday_limit", perdayLimit);
            json.put("perpay_limit", perpayLimit);
        } catch (JSONException e) {
            // Every key is a literal and every value is a String or an int, so this catch only
            // satisfies the checked exception.
            e.printStackTrace();
        }
        return json.toString();
    }
}
