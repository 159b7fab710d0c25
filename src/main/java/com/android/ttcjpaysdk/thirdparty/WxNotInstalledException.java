/*
 * Thrown by PayTaskManager for pay way 1 when the WeChat API is null or the app is not installed;
 * the launcher reports code 3.
 */
package com.android.ttcjpaysdk.thirdparty;

/**
 * 微信未安装的异常类
 */
public class WxNotInstalledException extends Exception {
    private static final long serialVersionUID = 5091118069871535409L;
}
