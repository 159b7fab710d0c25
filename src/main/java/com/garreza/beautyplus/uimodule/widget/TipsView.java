package com.garreza.beautyplus.uimodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The tips bar of a full-screen fragment. A tip with a lower priority than the one showing is
 * dropped while that one shows; an important tip always replaces the current one.
 */
public class TipsView extends AppCompatTextView {

    int showingPriority = Integer.MIN_VALUE;

    final Runnable hide = () -> {
        setVisibility(View.GONE);
        showingPriority = Integer.MIN_VALUE;
    };

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setVisibility(View.GONE);
    }

    public void show(String tips, int tipsColor, int duration, int priority, boolean important) {
        if (!important && getVisibility() == View.VISIBLE && priority < showingPriority) {
            return;
        }
        showingPriority = priority;
        setText(tips);
        setBackgroundColor(tipsColor);
        setVisibility(View.VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, duration);
    }
}
