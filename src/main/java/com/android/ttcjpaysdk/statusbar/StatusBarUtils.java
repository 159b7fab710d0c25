package com.android.ttcjpaysdk.statusbar;

import android.content.Context;

/**
 * Status-bar helpers of the cashier pages.
 */
public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
