// Stand-in for the ByteDance splash-ad SDK (com.ss.android.ad.splash, no public artifact): it reaches no ad server, so it never has an ad to show.
package com.ss.android.ad.splash;

import android.content.Context;
import android.view.ViewGroup;

public interface SplashAdNative {
    void setActionListener(SplashAdActionListener listener);

    /** The ad's view, or null when there is no ad to show. */
    ViewGroup getSplashAdView(Context context);
}
