package com.seltavel.sweet;

/**
 * Static accessors only; each call returns the same fixed string.
 */
public class KeyPurchaseUtils {
    /**
     * License key in developer console
     **/
    public static String getLicenseKey() {
        return "YOUR_LICENSE_KEY";
    }


    /**
     * Id in developer console
     **/
    public static String getIdRemoveAds() {

        return "remove_ads";

    }
}
