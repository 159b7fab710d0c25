package com.android.ttcjpaysdk.web;

import android.webkit.CookieManager;

import java.util.List;

/**
 * Cookies the cashier's web pages carry: the host's login cookies, set for the pay domain.
 */
public class CJPayCookieSetter {
    private static final CJPayCookieSetter INSTANCE = new CJPayCookieSetter();

    public static CJPayCookieSetter getInstance() {
        return INSTANCE;
    }

    public void setCookies(String domain, List<String> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String cookie : cookies) {
            cookieManager.setCookie(domain, cookie + "; domain=" + domain);
        }
        cookieManager.flush();
    }
}
