/*
 * Fires the callback's onTimeout once on the main thread after timeoutMillis, unless stop removes
 * the pending message first. start removes any pending timeout before posting a new one, so
 * calling it again restarts the countdown instead of queuing a second timeout. The callback is
 * checked for null only when the message is delivered.
 */
package com.garreza.beautyplus.mc.preview.setting.module.panel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AutoHideTimer {

    public interface AutoHideTimerCallback {
        public void onTimeout();
    }

    private static final int MSG_TIME_OUT = 1;
    AutoHideTimerCallback callback;
    long timeoutMillis;

    public AutoHideTimer(AutoHideTimerCallback callback, long milliSecond) {
        this.callback = callback;
        this.timeoutMillis = milliSecond;
    }

    private class TimeoutHandler extends Handler {

        public TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIME_OUT && callback != null) {
                callback.onTimeout();
            }
        }
    }

    /**
     * Bound to the main looper, so onTimeout runs on the UI thread whichever thread calls start or
     * stop.
     */
    private TimeoutHandler handler = new TimeoutHandler(Looper.getMainLooper());

    public void start() {
        handler.removeMessages(MSG_TIME_OUT);
        // Android clamps a negative delay to 0, so a zero or negative timeoutMillis fires on the
        // next main-loop pass.
        handler.sendEmptyMessageDelayed(MSG_TIME_OUT, timeoutMillis);
    }

    public void stop() {
        handler.removeMessages(MSG_TIME_OUT);
    }
}
