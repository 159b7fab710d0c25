/*
 * Click listener base that forwards a click to onThrottledClick and then ignores further clicks
 * until the interval has passed.
 */
package com.android.ttcjpaysdk.view;

import android.annotation.SuppressLint;
import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {
    static final long DEFAULT_INTERVAL = 500L;
    /**
     * Static and shared by every instance, so one click blocks all throttled listeners until
     * resetRunnable runs.
     */
    static boolean enabled = true;
    private static final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };
    private long interval;

    public ThrottledClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public ThrottledClickListener(long interval) {
        this.interval = interval;
    }

    @SuppressLint("TTCJPostDelayLeakDetector")
    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            // The reset is posted to the clicked view's queue before the callback runs, and
            // setEnabled(true) can re-enable clicks earlier.
            v.postDelayed(resetRunnable, interval);
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View v);

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ThrottledClickListener.enabled = enabled;
    }
}
