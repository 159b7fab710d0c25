package com.lemon.faceu.sdk.utils;

import android.util.Log;

import com.lm.components.logservice.LogHub;

/**
 * The app's log facade: tagged messages, optionally formatted with String.format arguments,
 * written to the Android log and to the log service's files (LogHub), which feedback uploads.
 */
public final class FuLog {
    private FuLog() {
    }

    public static void v(String tag, String msg, Object... args) {
        Log.v(tag, toFile(0, tag, format(msg, args)));
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, toFile(1, tag, format(msg, args)));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, toFile(1, tag, String.valueOf(msg)));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, toFile(2, tag, format(msg, args)));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, toFile(2, tag, String.valueOf(msg)));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, toFile(3, tag, format(msg, args)));
    }

    public static void w(String tag, String msg, Throwable tr) {
        toFile(3, tag, msg + "\n" + Log.getStackTraceString(tr));
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, toFile(4, tag, format(msg, args)));
    }

    public static void e(String tag, String msg, Throwable tr) {
        toFile(4, tag, msg + "\n" + Log.getStackTraceString(tr));
        Log.e(tag, String.valueOf(msg), tr);
    }

    /** Writes the log service's buffered lines to its files. */
    public static void flush(boolean sync) {
        LogHub.INSTANCE.flush();
    }

    /** Hands the line to the log service's files (nothing before LogManager.init) and returns it. */
    private static String toFile(int priority, String tag, String msg) {
        LogHub.INSTANCE.write(priority, String.valueOf(tag), msg);
        return msg;
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }
}
