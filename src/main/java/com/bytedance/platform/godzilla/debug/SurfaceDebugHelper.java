package com.bytedance.platform.godzilla.debug;

import com.bytedance.platform.godzilla.debug.activity.ActivityTokenFetcher;
import com.bytedance.platform.godzilla.util.Logger2;

/**
 * Logs what the GL-detach crash needs for diagnosis, from the activity tokens ActivityTokenFetcher
 * collected: kind 0, the launched and stopped activities; kind 1, the destroyed ones.
 */
public class SurfaceDebugHelper {
    private static final String TAG = "SurfaceDebugHelper";

    public static void dump(int kind) {
        if (kind == 0) {
            Logger2.e(TAG, "launched: " + ActivityTokenFetcher.getLaunchedActivities()
                    + ", stopped: " + ActivityTokenFetcher.getStoppedActivities());
        } else {
            Logger2.e(TAG, "destroyed: " + ActivityTokenFetcher.getDestroyedActivities());
        }
    }
}
