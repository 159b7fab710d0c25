package com.android.ttcjpaysdk.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Colours of the SDK's pages: the primary (buttons, links) and the error colours.
 */
public class ThemeColors {
    private static final int PRIMARY = Color.parseColor("#2A90D7");
    private static final int ERROR = Color.parseColor("#F85959");

    public static int getPrimaryColor() {
        return PRIMARY;
    }

    public static int getErrorColor() {
        return ERROR;
    }

    /** Error tips share the error colour. */
    public static int getErrorTipColor() {
        return ERROR;
    }

    public static int getErrorTextColor() {
        return ERROR;
    }

    /** The drawable the context's theme gives attr, or null. */
    public static Drawable getDrawable(Context context, int attr) {
        if (context == null) {
            return null;
        }
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getDrawable(0);
        } finally {
            array.recycle();
        }
    }
}
