/*
 * Plain holder for a card-info reply, filled by BankCardResponseParser.parseBankCardInfo.
 * buttonInfo starts as an empty ResultAction, so it is never null when button_info is absent.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.data;

import com.android.ttcjpaysdk.model.ResultAction;

public class BankCardInfoResponse {
    public String code;
    public String msg;
    public String errMsg;
    public ResultAction buttonInfo = new ResultAction();
    public String token;
    public int leftTimes;
    public int leftLockTime;
    public String leftLockTimeDesc;
    public boolean redirectBind;
    public String mobile;
}
