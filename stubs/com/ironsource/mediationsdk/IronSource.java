// Stand-in for the ironSource mediation SDK (not on Maven Central): there is no advertising-id
// service here, so the id is empty and the user id is only kept.
package com.ironsource.mediationsdk;

import android.content.Context;

public final class IronSource {
    private static String userId;

    private IronSource() {}

    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
