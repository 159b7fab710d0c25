package com.lm.components.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True when the activity's window has the full-screen flag. */
    public static boolean isFullScreenMode(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
