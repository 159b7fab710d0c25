package com.garreza.beautyplus.splash;

import android.content.Context;

import com.ss.android.ad.splash.SplashAdResourceLoader;

/**
 * Loads a splash ad's images for the SDK, with the application context.
 */
public class SplashResourceLoader implements SplashAdResourceLoader {
    private final Context context;

    public SplashResourceLoader(Context context) {
        this.context = context.getApplicationContext();
    }
}
