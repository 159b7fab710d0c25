/*
 * Compile-time keys and app identifiers for the share and login integrations, plus a login host
 * and an integer size limit.
 */
package com.garreza.beautyplus.share;

public class ShareConstants {
    public static final String apiKey = "YOUR_API_KEY";
    public static final String clientKey = "YOUR_CLIENT_KEY";
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static final String qqAppId = "YOUR_QQ_APP_ID";
    public static final String weiboAppId = "YOUR_WEIBO_APP_ID";
    public static final String loginHost = "login.example";
    public static final int MAX_SIZE = 512;

}
