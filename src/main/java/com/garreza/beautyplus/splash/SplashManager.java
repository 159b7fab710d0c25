/*
 * A single static instance wraps one SplashAdHelper. Every call except init first checks
 * helper.isInitialized(), so before init has run each one returns false or null, or does nothing.
 */
package com.garreza.beautyplus.splash;

import android.content.Context;

import com.ss.android.ad.splash.SplashAdNative;

/**
 * The app's one splash-ad SDK: set up once, asked for the ad to show, told of the app's
 * foreground and background.
 */
public class SplashManager {
    private static final SplashManager INSTANCE = new SplashManager();
    private final SplashAdHelper helper = new SplashAdHelper();

    public static SplashManager getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        helper.initSplashAd(context);
    }

    boolean isInitialized() {
        return helper.isInitialized();
    }

    /**
     * The && short-circuits, so the helper is not asked for an ad until it has been set up.
     */
    boolean hasAdNow(Context context) {
        return helper.isInitialized() && helper.hasAdNow(context);
    }

    /**
     * Callers get null until init has run and must handle it.
     */
    public SplashAdNative getSplashAdNative() {
        return helper.isInitialized() ? helper.getSplashAdNative2() : null;
    }

    public void onAppForeground() {
        if (helper.isInitialized()) helper.onAppForeground();
    }

    public void onAppBackground() {
        if (helper.isInitialized()) helper.onAppBackground();
    }

    public void onAppDestroy() {
        if (helper.isInitialized()) helper.onAppDestroy();
    }
}
