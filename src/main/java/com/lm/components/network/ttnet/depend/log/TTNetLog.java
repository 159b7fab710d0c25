/*
 * Static logger whose switches any thread may change. d and debug write only while debugMode is
 * on; error always writes to logcat and then to the report callback.
 */
package com.lm.components.network.ttnet.depend.log;

import android.util.Log;

import java.util.Locale;

/** The network layer's log: debug lines only in debug mode, errors also to the report callback. */
public class TTNetLog {
    private static volatile boolean debugMode;
    private static volatile ReportCallback reportCallback = new LogcatReportCallback();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setReportCallback(ReportCallback callback) {
        reportCallback = callback;
    }

    public static void d(String tag, String msg) {
        if (debugMode) Log.d(tag, msg);
    }

    public static void debug(String tag, String format, Object... args) {
        // Without args the format is logged as it is, so a stray % in it is harmless; with args it
        // is formatted in Locale.US.
        if (debugMode) Log.d(tag, args.length == 0 ? format : String.format(Locale.US, format, args));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
        ReportCallback callback = reportCallback;
        if (callback != null) callback.report(tag, msg);
    }
}
