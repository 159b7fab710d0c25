package com.android.ttcjpaysdk.model;

/**
 * Int fields default to 0, so an unset action or retryCount reads as zero.
 */
public class ResultAction {
    public int action;
    public String errorMsg;
    public String tipText;
    public String errorCode;
    public String errorTitle;
    public String redirectUrl;
    public String retryText;
    public String errorUrl;
    public int retryCount;//重试次数
    public int errorLevel;
    public String redirectType;
}
