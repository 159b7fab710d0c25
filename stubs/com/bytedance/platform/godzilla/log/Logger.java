package com.bytedance.platform.godzilla.log;

import android.util.Log;

/** Stand-in for Godzilla's logger. */
public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
