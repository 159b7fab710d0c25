package com.garreza.beautyplus.splash;

import com.garreza.beautyplus.datareport.transport.ReportManager;

/**
 * Reports what the user did with a splash ad, by ad id.
 */
public class SplashAdReporter {
    public static void reportShow(String adId) {
        ReportManager.report("splash_ad_show", "ad_id", adId);
    }

    public static void reportClick(String adId) {
        ReportManager.report("splash_ad_click", "ad_id", adId);
    }

    public static void reportSkip(String adId) {
        ReportManager.report("splash_ad_skip", "ad_id", adId);
    }
}
