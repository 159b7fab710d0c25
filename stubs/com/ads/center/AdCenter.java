package com.ads.center;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial centre (com.ads.center). No ad network is reached:
 * loading fetches nothing and showing shows nothing.
 */
public final class AdCenter {
    private AdCenter() {
    }

    public static void loadAds(Activity activity, String placement) {
    }

    public static void showAds(Activity activity, String placement) {
    }
}
