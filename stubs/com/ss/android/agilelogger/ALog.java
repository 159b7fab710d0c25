package com.ss.android.agilelogger;

import android.util.Log;

/**
 * Stand-in for ByteDance's ALog (buffered file logger). Writes through android.util.Log; the log
 * folder is the one set in {@link #sConfig}; flush and sharding have no buffer to work on.
 */
public class ALog {
    /** Where the log files go. */
    public static class Config {
        public String logDirPath = "";
    }

    public static Config sConfig = new Config();
    private static volatile boolean debug;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void flush() {
    }

    public static void forceLogSharding() {
    }
}
