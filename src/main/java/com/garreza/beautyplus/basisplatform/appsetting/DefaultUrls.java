package com.garreza.beautyplus.basisplatform.appsetting;

/**
 * The terms and privacy pages used when the server settings give none.
 */
public class DefaultUrls {

    public static String getDefaultTermsUrl() {
        return "https://www.photo-app.example/agreement/terms.html";
    }

    public static String getDefaultPolicy() {
        return "https://www.photo-app.example/agreement/privacy.html";
    }
}
