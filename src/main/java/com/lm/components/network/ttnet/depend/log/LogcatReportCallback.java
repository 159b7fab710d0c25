package com.lm.components.network.ttnet.depend.log;

import android.util.Log;

/** The report callback used when the app gives none: writes to logcat. */
public class LogcatReportCallback implements ReportCallback {
    @Override
    public void report(String tag, String message) {
        Log.w(tag, message);
    }
}
