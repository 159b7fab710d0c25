// Stand-in for the ByteDance splash-ad SDK (com.ss.android.ad.splash, no public artifact): it reaches no ad server, so it never has an ad to show.
package com.ss.android.ad.splash;

/** Keeps the app's foreground state; with no ad there is nothing to refresh on foreground. */
public class SplashAdLifecycleHandler {
    private boolean foreground;

    public void onAppForeground() {
        foreground = true;
    }

    public void onAppBackground() {
        foreground = false;
    }

    public void onAppDestroy() {
        foreground = false;
    }
}
