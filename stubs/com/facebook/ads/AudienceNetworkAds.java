// Stand-in for Facebook Audience Network's initializer: there is no ad network to reach, so it
// only records that the app asked for it.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {}

    public static void initialize(Context context) {
        initialized = context != null;
    }
}
