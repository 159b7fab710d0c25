/*
 * Schedules one Runnable on a Handler bound to the given looper, so the listener runs on that
 * looper's thread. startTimer and startIntervalTimer each cancel any pending run first, so at most
 * one run is ever pending.
 */
package com.lemon.faceu.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener on the given looper once after a delay, or repeatedly at an interval after
 * a first delay, until stopped.
 */
public class CountdownTimer {
    public interface TimeoutListener {
        void onTimeout();
    }

    private final Handler handler;
    private final TimeoutListener listener;
    private long interval;
    private boolean repeating;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (repeating) {
                // The next tick is posted before the listener is called, so onTimeout can call
                // stopTimer to cancel it. For example, a 500 ms delay with a 1000 ms interval
                // fires at 500, 1500 and 2500 ms.
                handler.postDelayed(this, interval);
            }
            listener.onTimeout();
        }
    };

    public CountdownTimer(Looper looper, TimeoutListener listener) {
        this.handler = new Handler(looper);
        this.listener = listener;
    }

    public void startTimer(long delayMillis) {
        stopTimer();
        repeating = false;
        handler.postDelayed(tick, delayMillis);
    }

    public void startIntervalTimer(long delayMillis, long intervalMillis) {
        stopTimer();
        repeating = true;
        interval = intervalMillis;
        handler.postDelayed(tick, delayMillis);
    }

    public void stopTimer() {
        repeating = false;
        handler.removeCallbacks(tick);
    }
}
