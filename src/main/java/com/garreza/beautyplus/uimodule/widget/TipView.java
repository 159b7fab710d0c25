/*
 * A text view that becomes visible with a string resource and hides itself two seconds after the
 * latest show call.
 */
package com.garreza.beautyplus.uimodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text tip that shows for a while and hides itself.
 */
public class TipView extends AppCompatTextView {

    static final long SHOW_MILLIS = 2000;

    final Runnable hide = () -> setVisibility(View.GONE);

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(int textRes) {
        setText(textRes);
        setVisibility(View.VISIBLE);
        // Drops any pending hide, so a repeated show restarts the full two seconds.
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MILLIS);
    }
}
