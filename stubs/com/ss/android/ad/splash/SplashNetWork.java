// Stand-in for the ByteDance splash-ad SDK (com.ss.android.ad.splash, no public artifact): it reaches no ad server, so it never has an ad to show.
package com.ss.android.ad.splash;

/** What the app gives the SDK to reach the ad server. */
public interface SplashNetWork {
}
