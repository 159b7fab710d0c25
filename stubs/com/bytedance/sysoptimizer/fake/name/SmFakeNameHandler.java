package com.bytedance.sysoptimizer.fake.name;

import android.content.Context;

/**
 * Stand-in for ByteDance's SmFakeNameHandler, a native hook for a vendor ROM crash. There is no
 * native hook here; it records that it was started.
 */
public class SmFakeNameHandler {
    private static volatile boolean started;

    public static void start(Context context) {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
