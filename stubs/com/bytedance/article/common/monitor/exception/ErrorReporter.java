package com.bytedance.article.common.monitor.exception;

import android.util.Log;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.services.apm.api.IEnsure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ByteDance's ErrorReporter (ensure monitoring): logs states the code should never
 * reach, keeps them, and hands them to the registered IEnsure service when there is one.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    private static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());

    public static void ensureNotReachHere(Throwable throwable) {
        ensureNotReachHere(throwable, String.valueOf(throwable));
    }

    public static void ensureNotReachHere(String message) {
        Log.e(TAG, message);
        REPORTS.add(message);
        IEnsure ensure = ServiceManager.getService(IEnsure.class);
        if (ensure != null) ensure.ensureNotReachHere(message);
    }

    private static void ensureNotReachHere(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
        REPORTS.add(message);
        IEnsure ensure = ServiceManager.getService(IEnsure.class);
        if (ensure != null) ensure.ensureNotReachHere(throwable, message);
    }

    public static List<String> getReports() {
        synchronized (REPORTS) {
            return new ArrayList<>(REPORTS);
        }
    }
}
