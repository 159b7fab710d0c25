/*
 * Holds the user's identity, merchant, auth and password states, service URLs, mobile and balance
 * settings. It has no behaviour, and passParams starts as an empty SecureEnvelope rather than
 * null.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

// 用户信息
public class UserInfo implements Serializable {
    public String uid;
    public String mid;
    public String mName;
    public String name;
    public int uidType;
    public String authStatus;
    public String authUrl;
    public String bindUrl;
    public String declineUrl;
    public String findPwdUrl;
    public String h5Url;
    public String certificateNum;
    public String certificateType;
    public String identityType;
    public String mobile;
    public String pwdStatus;
    public String passwordStatus;
    public int payIdState;
    public boolean redirectBind;
    public String balanceMode;
    public String balanceSwitch;
    public SecureEnvelope passParams = new SecureEnvelope();
}
