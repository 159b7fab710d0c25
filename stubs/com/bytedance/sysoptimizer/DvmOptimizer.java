package com.bytedance.sysoptimizer;

import android.content.Context;

/**
 * Stand-in for ByteDance's sysoptimizer DvmOptimizer, a native enlargement of Dalvik's LinearAlloc
 * buffer (Android 4.x only). There is no Dalvik here; it records that it was asked.
 */
public class DvmOptimizer {
    private static volatile boolean applied;

    public static void optDvmLinearAllocBuffer(Context context) {
        applied = true;
    }

    public static boolean isApplied() {
        return applied;
    }
}
