package com.garreza.beautyplus.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The progress cover shown while a video compiles for a share. It counts up to 99 % over a time
 * estimated from the video's length and reaches 100 % when the compile reports its end.
 */
public class CompileProgressView {

    public interface ProgressListener {
        void onProgress(int progress);

        void onFinish();
    }

    private static final int TICK_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private View parentView;
    private ProgressListener listener;
    private int progress;
    private int step = 1;
    private long tickMs = TICK_MS;
    private boolean running;

    public CompileProgressView(Activity activity) {
        this.activity = activity;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void init() {
        parentView.setVisibility(View.GONE);
        parentView.setOnClickListener(v -> { });
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    /** @param durationSec the video's length; a compile takes about as long. */
    public void start(int durationSec) {
        progress = 0;
        // 99 ticks spread over the estimated compile time, at least one percent per tick.
        step = Math.max(1, 99 * TICK_MS / Math.max(1000, durationSec * 1000));
        tickMs = Math.max(TICK_MS, durationSec * 1000L / 99);
        running = true;
        parentView.setVisibility(View.VISIBLE);
        publish();
        handler.postDelayed(tick, tickMs);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running || activity.isFinishing()) {
                return;
            }
            if (progress < 99) {
                progress = Math.min(99, progress + step);
                publish();
            }
            handler.postDelayed(this, tickMs);
        }
    };

    private void publish() {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    public void finish() {
        stop();
        progress = 100;
        publish();
        if (listener != null) {
            listener.onFinish();
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void dismiss() {
        stop();
        parentView.setVisibility(View.GONE);
    }
}
