package com.android.ttcjpaysdk.model;

/**
 * accountDetail starts non-null, so callers can read it directly.
 */
public class PayAccount {
    public String accountId;
    public String accountType;
    public String accountStatus;
    public String accountName;
    public LabelInfo accountDetail = new LabelInfo();
}
