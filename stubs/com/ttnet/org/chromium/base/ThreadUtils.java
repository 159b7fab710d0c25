package com.ttnet.org.chromium.base;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for TTNet's Cronet ThreadUtils: runs work on the main thread. */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
