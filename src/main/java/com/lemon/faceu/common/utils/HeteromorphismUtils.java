package com.lemon.faceu.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/** Notch ("heteromorphism") screens: the height of the cut-out band at the top of the screen. */
public final class HeteromorphismUtils {
    private HeteromorphismUtils() {
    }

    /** The top cut-out height of the activity's window, or 0 without a notch or an attached window. */
    public static int getHeteromorphismBarHeight(Context context) {
        Activity activity = CommonScreenUtils.getActivity(context);
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
