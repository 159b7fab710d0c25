package com.lemon.faceu.common.metrics;

import com.lemon.faceu.sdk.utils.FuLog;

/** Reports caught, non-fatal problems: each is written to the error log with its stack. */
public final class CrashReporter {
    private static final String TAG = "CrashReporter";

    private CrashReporter() {
    }

    public static void report(Throwable throwable) {
        if (throwable != null) {
            FuLog.e(TAG, "non-fatal: " + throwable, throwable);
        }
    }
}
