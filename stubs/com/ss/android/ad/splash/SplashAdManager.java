// Stand-in for the ByteDance splash-ad SDK (com.ss.android.ad.splash, no public artifact): it reaches no ad server, so it never has an ad to show.
package com.ss.android.ad.splash;

public interface SplashAdManager {
    SplashAdManager setSupportVideoEngine(boolean support);

    SplashAdManager setEventListener(SplashAdEventListener listener);

    SplashAdManager setResourceLoader(SplashAdResourceLoader loader);

    SplashAdManager setNetWork(SplashNetWork network);

    SplashAdManager setSupportFirstRefresh(boolean support);

    SplashAdManager setSplashAdCacheExpireTime(long millis);

    SplashAdManager setSplashAdLocalCachePath(String path, boolean create);

    SplashAdManager isSupportSdkMonitor(boolean support);

    SplashAdManager isSupportAdViewOnPreDrawTimeOut(boolean support);

    SplashAdManager setLoggerLevel(int level);

    SplashAdManager setTestMode(boolean testMode);

    boolean hasSplashAdNow();

    SplashAdNative getSplashAdNative();
}
