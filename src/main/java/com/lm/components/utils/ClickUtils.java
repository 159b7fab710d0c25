package com.lm.components.utils;

import android.os.SystemClock;

/** Tells a repeated tap within a short interval from a real one. */
public class ClickUtils {
    private static final long DEFAULT_INTERVAL = 500L;
    private static final long DOUBLE_CLICK_INTERVAL = 300L;
    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    /** True when the last tap was less than interval ms ago; otherwise records this tap. */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick(DOUBLE_CLICK_INTERVAL);
    }

    public static synchronized void recordClick() {
        lastClickTime = SystemClock.elapsedRealtime();
    }
}
