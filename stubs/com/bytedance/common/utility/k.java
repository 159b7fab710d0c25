package com.bytedance.common.utility;

import android.util.Log;

/** Stand-in for ByteDance's Logger: a level filter over android.util.Log. */
public class k {
    private static volatile int level = Log.WARN;

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static boolean debug() {
        return level <= Log.DEBUG;
    }

    public static void d(String tag, String msg) {
        if (level <= Log.DEBUG) Log.d(tag, msg);
    }
}
