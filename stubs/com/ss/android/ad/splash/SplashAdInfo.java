// Stand-in for the ByteDance splash-ad SDK (com.ss.android.ad.splash, no public artifact): it reaches no ad server, so it never has an ad to show.
package com.ss.android.ad.splash;

public interface SplashAdInfo {
    String getUrl();

    int getUrlType();

    long getAdId();

    ExtraAdInfo getExtraAdInfo();

    String getLogExtra();

    String getWebTitle();

    interface ExtraAdInfo {
        String getAdWebUrl();
    }
}
