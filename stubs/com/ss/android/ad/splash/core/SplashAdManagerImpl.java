// Stand-in for the ByteDance splash-ad SDK (com.ss.android.ad.splash, no public artifact): it reaches no ad server, so it never has an ad to show.
package com.ss.android.ad.splash.core;

import android.content.Context;
import android.view.ViewGroup;

import com.ss.android.ad.splash.SplashAdActionListener;
import com.ss.android.ad.splash.SplashAdEventListener;
import com.ss.android.ad.splash.SplashAdManager;
import com.ss.android.ad.splash.SplashAdNative;
import com.ss.android.ad.splash.SplashAdResourceLoader;
import com.ss.android.ad.splash.SplashNetWork;

public final class SplashAdManagerImpl implements SplashAdManager {
    private static final SplashAdManagerImpl INSTANCE = new SplashAdManagerImpl();

    private SplashAdEventListener eventListener;
    private SplashAdResourceLoader resourceLoader;
    private SplashNetWork network;
    private long cacheExpireTime;
    private String cachePath;

    public static SplashAdManagerImpl getInstance() {
        return INSTANCE;
    }

    public void setWifiLoadedResourceId(boolean show, int resourceId) {
    }

    /**
     * The video-engine, first-refresh, monitor, pre-draw-timeout, logger-level and test-mode
     * settings are dropped in this stub, which only returns this for chaining, while the SDK
     * applies them to how it loads and shows ads.
     */
    @Override public SplashAdManager setSupportVideoEngine(boolean support) { return this; }
    @Override public SplashAdManager setEventListener(SplashAdEventListener listener) { eventListener = listener; return this; }
    @Override public SplashAdManager setResourceLoader(SplashAdResourceLoader loader) { resourceLoader = loader; return this; }
    @Override public SplashAdManager setNetWork(SplashNetWork net) { network = net; return this; }
    @Override public SplashAdManager setSupportFirstRefresh(boolean support) { return this; }
    @Override public SplashAdManager setSplashAdCacheExpireTime(long millis) { cacheExpireTime = millis; return this; }
    @Override public SplashAdManager setSplashAdLocalCachePath(String path, boolean create) { cachePath = path; return this; }
    @Override public SplashAdManager isSupportSdkMonitor(boolean support) { return this; }
    @Override public SplashAdManager isSupportAdViewOnPreDrawTimeOut(boolean support) { return this; }
    @Override public SplashAdManager setLoggerLevel(int level) { return this; }
    @Override public SplashAdManager setTestMode(boolean testMode) { return this; }

    /** No ad server is reached, so no ad is ever cached. */
    @Override
    public boolean hasSplashAdNow() {
        return false;
    }

    @Override
    public SplashAdNative getSplashAdNative() {
        return new SplashAdNative() {
            @Override
            public void setActionListener(SplashAdActionListener listener) {
            }

            @Override
            public ViewGroup getSplashAdView(Context context) {
                return null;
            }
        };
    }
}
