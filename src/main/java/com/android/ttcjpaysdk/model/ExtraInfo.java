package com.android.ttcjpaysdk.model;

/**
 * String-only holder of extra channel and pay-type data; every field starts null.
 */
public class ExtraInfo {
    public String extraOne;
    public String channelData;
    public String extraThree;
    public String channelPayType;
    public String payType;
}
