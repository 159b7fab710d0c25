/*
 * Holds a parsed withdrawal result code, message and button action; buttonInfo starts non-null so
 * the parser can fill it in place.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.model;

import com.android.ttcjpaysdk.model.ResultAction;

public class WithdrawResultInfo {

    public String code;
    public String msg;
    public ResultAction buttonInfo;

    public WithdrawResultInfo() {
        this.buttonInfo = new ResultAction();
    }
}
