package com.android.ttcjpaysdk.paymanager.password.model;

import java.io.Serializable;

/**
 * Where a password reset's SMS check goes: the mobile it is sent to and the check's own data.
 */
public class VerifyResponse implements Serializable {
    public String code;
    public String msg;
    public String desc;
    public String mobile;
    public String mobileMask;
    public String verifyInfo;
}
