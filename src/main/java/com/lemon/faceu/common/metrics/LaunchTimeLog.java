/*
 * Pairs logMethodBegin and logMethodEnd calls through the msg string in a shared map and logs the
 * elapsed time between them. logTime logs a single instant, and all output goes through FuLog at
 * debug level.
 */
package com.lemon.faceu.common.metrics;

import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.HashMap;

/**
 * Startup timing logs, measured in milliseconds since TimeMonitor.appStartTime. Nothing is
 * recorded or checked unless CommonScreenUtils.DO_LOG is set.
 */
public class LaunchTimeLog {
    private static final String TAG = "LaunchTimeLog";
    private static final String separator = "======";
    /**
     * Keyed by msg, so a repeated logMethodBegin overwrites the earlier start. Entries are never
     * removed, so later logMethodEnd calls measure from the same start.
     */
    private static final HashMap<String, Long> startTimes = new HashMap<>(12);

    public static void logMethodBegin(String msg) {
        if (CommonScreenUtils.DO_LOG) {
            long curTime = System.currentTimeMillis() - TimeMonitor.appStartTime;
            startTimes.put(msg, curTime);
        }
    }

    public static void logMethodEnd(String msg) {
        if (CommonScreenUtils.DO_LOG) {
            if (!startTimes.containsKey(msg)) {
                // Thrown only while logging is enabled, so an unpaired end is silent when DO_LOG
                // is off.
                throw new RuntimeException("call logMethodEnd method must call logMethodBegin first msg : " + msg);
            }
            long oldTime = startTimes.get(msg);
            long curTime = System.currentTimeMillis() - TimeMonitor.appStartTime;
            String thread = " thread:" + Thread.currentThread().getName();
            // Example: a start recorded at 120ms and an end at 450ms log an invoke time of 330ms.
            FuLog.d(TAG, separator + msg + " start time: [" + oldTime + "ms]" + " end time: [" + curTime + "ms]"
                    + " invoke time: [" + (curTime - oldTime) + "ms] " + thread);

        }
    }

    public static void logTime(String msg) {
        if (CommonScreenUtils.DO_LOG) {
            long curTime = System.currentTimeMillis() - TimeMonitor.appStartTime;
            String thread = " thread:" + Thread.currentThread().getName();
            FuLog.d(TAG, separator + msg + " time: [" + curTime + "ms] " + thread);
        }
    }
}
