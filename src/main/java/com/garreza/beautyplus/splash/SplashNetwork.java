package com.garreza.beautyplus.splash;

import com.ss.android.ad.splash.SplashNetWork;

/**
 * The network the splash-ad SDK is given; built off the main thread by SplashAdHelper.
 */
public class SplashNetwork implements SplashNetWork {
}
