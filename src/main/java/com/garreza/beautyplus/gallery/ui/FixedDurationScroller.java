/*
 * Makes every scroll last the shared scrollDuration milliseconds, whatever duration the caller
 * passes to either startScroll overload.
 */
package com.garreza.beautyplus.gallery.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller controlling fixed scroll duration.
 */
public class FixedDurationScroller extends Scroller {
    /**
     * Static, so setScrollDuration on any instance changes the duration for all instances and for
     * scrolls started afterwards; it starts at 500 ms.
     */
    public static int scrollDuration = 500;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is discarded here.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void setScrollDuration(int duration) {
        scrollDuration = duration;
    }
}
