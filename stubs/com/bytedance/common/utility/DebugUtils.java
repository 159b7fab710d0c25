package com.bytedance.common.utility;

/** Stand-in for ByteDance's DebugUtils: whether the app runs as a debug build. */
public class DebugUtils {
    private static volatile boolean debug;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static boolean debug() {
        return debug;
    }
}
