package com.bytedance.platform.godzilla.util;

import android.util.Log;

/** Stand-in for Godzilla's internal log; debug lines only when isDebug. */
public class Logger2 {
    public static boolean isDebug = false;

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
