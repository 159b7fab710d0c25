// Stand-in for the ByteDance splash-ad SDK (com.ss.android.ad.splash, no public artifact): it reaches no ad server, so it never has an ad to show.
package com.ss.android.ad.splash;

import com.ss.android.ad.splash.event.SplashAdV3EventModel;

import org.json.JSONObject;

public interface SplashAdEventListener {
    void onEvent(String tag, String label, long value, long extValue, JSONObject extra);

    void onV3Event(SplashAdV3EventModel eventModel);
}
