package com.lemon.faceu.debug;

import android.os.SystemClock;

import com.lemon.faceu.sdk.utils.FuLog;

import java.util.HashMap;
import java.util.Map;

/** Times named spans of start-up work: beginTrace marks the start, endTrace logs the elapsed time. */
public class PerfTracer {
    private static final String TAG = "PerfTracer";
    private static final PerfTracer INSTANCE = new PerfTracer();

    private final Map<String, Long> begins = new HashMap<>();

    public static PerfTracer getInstance() {
        return INSTANCE;
    }

    public synchronized void beginTrace(String name) {
        begins.put(name, SystemClock.elapsedRealtime());
    }

    /** Logs the span's duration; a span that was never begun is ignored. */
    public synchronized void endTrace(String name) {
        Long begin = begins.remove(name);
        if (begin != null) {
            FuLog.i(TAG, name + " cost " + (SystemClock.elapsedRealtime() - begin) + " ms");
        }
    }
}
