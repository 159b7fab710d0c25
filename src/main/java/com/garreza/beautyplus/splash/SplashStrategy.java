package com.garreza.beautyplus.splash;

import kotlin.jvm.functions.Function0;

/**
 * When a splash ad may show on a return to the app: not while smart beauty runs, not over a
 * screen that blocks it, and not sooner than MIN_INTERVAL_MS after the last one.
 */
public class SplashStrategy {
    static final long MIN_INTERVAL_MS = 5 * 60 * 1000L;
    private static final SplashStrategy INSTANCE = new SplashStrategy();

    private Function0<Boolean> smartBeautyRunning;
    private Function0<Boolean> blockedActivity;
    private long lastShownAt;

    public static SplashStrategy getInstance() {
        return INSTANCE;
    }

    void setGuards(Function0<Boolean> smartBeautyRunning, Function0<Boolean> blockedActivity) {
        this.smartBeautyRunning = smartBeautyRunning;
        this.blockedActivity = blockedActivity;
    }

    public void onAdShown() {
        lastShownAt = System.currentTimeMillis();
    }

    boolean canShowHotSplash() {
        if (smartBeautyRunning != null && smartBeautyRunning.invoke()) return false;
        if (blockedActivity != null && blockedActivity.invoke()) return false;
        return System.currentTimeMillis() - lastShownAt >= MIN_INTERVAL_MS;
    }
}
