package com.bytedance.sysoptimizer;

import android.content.Context;

/**
 * Stand-in for ByteDance's sysoptimizer ArtOptimizer, a native patch of ART's thread-suspend
 * timeout. There is no native patch here; it records that it was asked.
 */
public class ArtOptimizer {
    private static volatile boolean applied;

    public static void optSuspendTimeout(Context context) {
        applied = true;
    }

    public static boolean isApplied() {
        return applied;
    }
}
