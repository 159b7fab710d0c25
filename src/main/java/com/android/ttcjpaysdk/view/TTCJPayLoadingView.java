/*
 * A full-page overlay that starts hidden and switches between VISIBLE and GONE through show and
 * hide. Because it is clickable, it takes the touches, so the views beneath it get none while it
 * shows.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-page loading overlay: a centred spinner that also swallows taps while shown.
 */
public class TTCJPayLoadingView extends FrameLayout {

    public TTCJPayLoadingView(Context context) {
        this(context, null);
    }

    public TTCJPayLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isLoadingShown() {
        // INVISIBLE counts as not shown; only VISIBLE returns true.
        return getVisibility() == VISIBLE;
    }
}
