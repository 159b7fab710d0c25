package com.garreza.beautyplus.splash;

/**
 * The app's listener for clicks on and the end of a splash ad.
 */
public interface SplashAdActionListener extends com.ss.android.ad.splash.SplashAdActionListener {
}
