/*
 * Lazily lays an overlay over the activity's content view. The overlay holds a coloured strip as
 * tall as the status bar, at the top, and a spinner in the centre. setVisible and showLoading both
 * call attach first, so the overlay is built by whichever of them runs first once the content view
 * exists. Calling setBackgroundColor before that only records the colour, and attach applies it
 * later.
 */
package com.android.ttcjpaysdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.ttcjpaysdk.util.CJPayBasicUtils;

/**
 * The bar over a card/password/withdraw page: a strip the height of the status bar in the page's
 * colour, and a full-page loading spinner that blocks taps while shown.
 */
public class TitleBarView {
    private final Activity activity;
    private FrameLayout overlay;
    private View bar;
    private ProgressBar progress;
    private int color = Color.TRANSPARENT;

    public TitleBarView(Activity activity) {
        this.activity = activity;
    }

    private void attach() {
        // The overlay is built once while it is attached. If it has lost its parent, it is rebuilt
        // with a new bar and spinner.
        if (overlay != null && overlay.getParent() != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            // With no content view nothing is built, so the callers below check the views for
            // null.
            return;
        }
        overlay = new FrameLayout(activity);
        bar = new View(activity);
        bar.setBackgroundColor(color);
        overlay.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CJPayBasicUtils.getStatusBarHeight(activity), Gravity.TOP));
        progress = new ProgressBar(activity);
        progress.setVisibility(View.GONE);
        overlay.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The overlay is added last and fills the content, so it lies over the page's existing
        // views.
        content.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** #AARRGGBB or #RRGGBB; an unreadable colour leaves the bar as it was. */
    public void setBackgroundColor(String colorString) {
        try {
            color = Color.parseColor(colorString);
        } catch (IllegalArgumentException | NullPointerException e) {
            // An unreadable colour keeps the previous stored colour, which a later attach still
            // applies.
            return;
        }
        if (bar != null) {
            bar.setBackgroundColor(color);
        }
    }

    public void setVisible(boolean visible) {
        attach();
        if (bar != null) {
            bar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading(boolean loading) {
        attach();
        if (overlay == null) {
            return;
        }
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        // A clickable overlay consumes touches, so the page beneath ignores taps while loading.
        overlay.setClickable(loading);
    }
}
