/*
 * Shows one image at a time in a single ImageView, loading each url through
 * CJPayBasicUtils.loadImage. A runnable on the main-thread handler reposts itself every INTERVAL
 * while started, but advances only when autoPlay is on and there are at least two images.
 * setNetImage replaces the list and jumps to its first image, and a tap reports the current index.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import com.android.ttcjpaysdk.util.CJPayBasicUtils;

/**
 * Ad banner of the result page: shows its images one after another, every 3 s while auto play is
 * on and the carousel is started; a tap reports the shown image's position.
 */
public class TTCJPayNewAdBannerCarouselView extends FrameLayout {
    private static final long INTERVAL = 3000;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> images = new ArrayList<>();
    private OnItemClickListener listener;
    private boolean autoPlay;
    private boolean started;
    /**
     * Index of the image on screen; setting a non-empty list resets it to 0.
     */
    private int position;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (started) {
                if (autoPlay && images.size() > 1) {
                    // Wraps around: with 3 images, position 2 moves to 0.
                    showImage((position + 1) % images.size());
                }
                // Reposts even when it does not advance, so turning autoPlay on later takes effect
                // without another start call.
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public TTCJPayNewAdBannerCarouselView(Context context) {
        this(context, null);
    }

    public TTCJPayNewAdBannerCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(v -> {
            if (listener != null && !images.isEmpty()) {
                listener.onItemClick(position);
            }
        });
    }

    public void setNetImage(List<String> urls) {
        // The urls are copied into this view's own list, so later changes to the caller's list do
        // not reach it.
        images.clear();
        if (urls != null) {
            images.addAll(urls);
        }
        if (!images.isEmpty()) {
            showImage(0);
        }
    }

    private void showImage(int index) {
        position = index;
        CJPayBasicUtils.loadImage(images.get(index), imageView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void start() {
        // Stopping first removes any pending tick, so repeated start calls never run two chains
        // that would advance twice per interval.
        stop();
        started = true;
        handler.postDelayed(next, INTERVAL);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(next);
    }
}
