// Stand-in for the ByteDance splash-ad SDK (com.ss.android.ad.splash, no public artifact): it reaches no ad server, so it never has an ad to show.
package com.ss.android.ad.splash;

import android.content.Context;

import com.ss.android.ad.splash.core.SplashAdManagerImpl;

public final class SplashAdFactory {
    private static SplashAdInitServiceBuilder initService;
    private static final SplashAdUiConfigure UI_CONFIGURE = new SplashAdUiConfigure();
    private static final SplashAdLifecycleHandler LIFECYCLE = new SplashAdLifecycleHandler();

    private SplashAdFactory() {}

    public static void init(Context context, SplashAdInitServiceBuilder builder) {
        initService = builder;
    }

    public static SplashAdManager getSplashAdManager(Context context) {
        return SplashAdManagerImpl.getInstance();
    }

    public static SplashAdLifecycleHandler getSplashAdLifeCycleHandler(Context context) {
        return LIFECYCLE;
    }

    public static SplashAdUiConfigure getSplashAdUiConfigure(Context context) {
        return UI_CONFIGURE;
    }
}
