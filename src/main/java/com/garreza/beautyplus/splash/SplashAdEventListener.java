package com.garreza.beautyplus.splash;

/**
 * The app's listener for the splash-ad SDK's events.
 */
public interface SplashAdEventListener extends com.ss.android.ad.splash.SplashAdEventListener {
}
