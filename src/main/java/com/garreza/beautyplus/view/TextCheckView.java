/*
 * A text view used as a tab: clicks report the view's id to an optional check listener, and
 * setSelected switches between bold at full opacity and normal at 60 % opacity.
 */
package com.garreza.beautyplus.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text tab: a tap reports the view's id to the check listener; the selected tab is drawn bold
 * and opaque.
 */
public class TextCheckView extends AppCompatTextView {

    public interface CheckListener {
        void onCheck(int id);
    }

    CheckListener checkListener;

    public TextCheckView(Context context) {
        this(context, null);
    }

    public TextCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view's own click listener; a later setOnClickListener call replaces it and stops the
        // check reports.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkListener != null) {
                    checkListener.onCheck(getId());
                }
            }
        });
        // Applies the unselected look from construction instead of waiting for the first selection
        // change.
        setSelected(false);
    }

    public void setOnCheckListener(CheckListener listener) {
        this.checkListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        setAlpha(selected ? 1f : 0.6f);
    }
}
