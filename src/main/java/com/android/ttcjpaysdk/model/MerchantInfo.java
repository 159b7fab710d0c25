/*
 * Merchant identifiers, display name, app id and an integer card limit.
 */
package com.android.ttcjpaysdk.model;

public class MerchantInfo {
    public String merchantId;
    public String merchantName;
    public String appId;
    public int cardLimit;
}
