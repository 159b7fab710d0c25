package com.android.ttcjpaysdk.web;

import android.webkit.CookieManager;

import java.util.List;

/**
 * Cookies the cashier's web pages carry: the host's login cookies, set for the pay domain.
 */
public class EffectRepository {
    private static final EffectRepository INSTANCE = new EffectRepository();

    public static EffectRepository getInstance() {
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
