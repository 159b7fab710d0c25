package com.lm.components.utils;

import android.view.View;
import android.view.ViewGroup;

/** Window-inset helpers for a content view. */
public class FitsSystemWindowsUtils {
    /** Sets fitsSystemWindows on the content view's first child, the activity's root layout. */
    public static void setFitsSystemWindows(ViewGroup parent, boolean fits) {
        if (parent == null) return;
        View child = parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
        if (child != null) {
            child.setFitsSystemWindows(fits);
            child.requestApplyInsets();
        }
    }
}
