package com.ss.android.ttve.utils;

import android.content.Context;

/**
 * Stand-in for the ByteDance TTVE native runtime: UIUtils.
 */
public class UIUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float dip2Px(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }
}
