package com.garreza.beautyplus.uimodule.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A clickable row (icon and label) used for entries and buttons in panels.
 */
public class CommonLayout extends LinearLayout {

    public CommonLayout(Context context) {
        this(context, null);
    }

    public CommonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
