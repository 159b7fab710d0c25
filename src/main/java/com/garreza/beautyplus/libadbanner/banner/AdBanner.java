package com.garreza.beautyplus.libadbanner.banner;

import android.content.Context;

import com.garreza.beautyplus.libadbanner.sdk.AdSdk;

/**
 * Start-up entry of the banner ads: sets the banner-ad SDK up with the application context.
 */
public class AdBanner {
    public static void init(Context context) {
        AdSdk.getInstance().initialize(context.getApplicationContext());
    }
}
