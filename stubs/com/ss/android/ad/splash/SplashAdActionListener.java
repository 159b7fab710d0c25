// Stand-in for the ByteDance splash-ad SDK (com.ss.android.ad.splash, no public artifact): it reaches no ad server, so it never has an ad to show.
package com.ss.android.ad.splash;

import android.view.View;

public interface SplashAdActionListener {
    void onSplashAdClick(View view, SplashAdInfo adInfo);

    void onSplashAdEnd(View view);
}
