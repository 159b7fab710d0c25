/*
 * Plain holder of what to do after a request: an integer action, and an error code, title, message
 * and level. It also holds redirect and error URLs, retry text and count, and labels and action
 * codes for the left, right and single buttons.
 */
package com.android.ttcjpaysdk.model;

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
    public String code;
    public String type;
    public String actionType;
    public String showFlag;
    public String message;
    public String text;
    public String pageDesc;
    public String buttonDesc;
    public String buttonType;
    public String buttonStatus;
    public String findPwdUrl;
    public String leftButtonDesc;
    public String leftButtonText;
    public int leftButtonAction;
    public String rightButtonDesc;
    public String rightButtonText;
    public int rightButtonAction;
    public String singleButtonText;
}
