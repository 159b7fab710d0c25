/*
 * Parsed card-list reply, filled by BankCardResponseParser.parseBankCardList. Every nested object
 * and list is created up front, so a missing JSON section leaves an empty value rather than null.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.data;

import com.android.ttcjpaysdk.model.BankCard;
import com.android.ttcjpaysdk.model.OrderInfo;
import com.android.ttcjpaysdk.model.UserInfo;

import java.util.ArrayList;

public class BankCardListResponse {
    public String code;
    public String msg;
    public OrderInfo balanceInfo = new OrderInfo();
    public ArrayList<BankCard> cards = new ArrayList<BankCard>();
    public ArrayList<BankCard> freezeCards = new ArrayList<BankCard>();
    public UserInfo userInfo = new UserInfo();
}
