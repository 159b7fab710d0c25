// Stand-in for the ByteDance splash-ad SDK (com.ss.android.ad.splash, no public artifact): it reaches no ad server, so it never has an ad to show.
package com.ss.android.ad.splash;

/** Keeps the look the app asks of the splash view. */
public class SplashAdUiConfigure {
    int logoDrawableId, splashTheme, skipLoadingResourceId, skipResourceId, skipPositionStyle,
            bottomBannerHeight, imageScaleType, videoScaleType;

    public SplashAdUiConfigure setLogoDrawableId(int id) { logoDrawableId = id; return this; }
    public SplashAdUiConfigure setSplashTheme(int id) { splashTheme = id; return this; }
    public SplashAdUiConfigure setSkipLoadingResourceId(int id) { skipLoadingResourceId = id; return this; }
    public SplashAdUiConfigure setSkipResourceId(int id) { skipResourceId = id; return this; }
    public SplashAdUiConfigure setSkipPositionStyle(int style) { skipPositionStyle = style; return this; }
    public SplashAdUiConfigure setBottomBannerHeight(int height) { bottomBannerHeight = height; return this; }
    public SplashAdUiConfigure setSplashImageScaleType(int type) { imageScaleType = type; return this; }
    public SplashAdUiConfigure setSplashVideoScaleType(int type) { videoScaleType = type; return this; }
}
