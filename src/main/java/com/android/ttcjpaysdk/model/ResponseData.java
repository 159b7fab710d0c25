/*
 * Holds bank card lists and display texts, and looks up button labels by type.
 */
package com.android.ttcjpaysdk.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class ResponseData {
    
    public String cardNo;
    public String bankName;
    public String cardType;
    public String tipText;
    public String errorText;
    public String statusText;
    public String confirmText;
    public String msg;
    public String mark;
    public String status;
    public ArrayList<BankCard> bankCards = new ArrayList<>();
    public ArrayList<BankCard> discountBanks = new ArrayList<>();
    public ArrayList<BankCard> buttonList = new ArrayList<>();

    /**
     * Returns the first matching button's prefix joined to its text, such as "Pay " plus "now"
     * giving "Pay now". Null types match each other, and no match yields an empty string.
     */
    public String findButtonText(String type){
        for(BankCard card : buttonList){
            if(TextUtils.equals(type,card.buttonType)){
                return card.buttonPrefix.concat(card.buttonText);
            }
        }
        return "";
    }
    public String cancelText;
}
