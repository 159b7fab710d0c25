/*
 * Status bar helpers: the platform's status bar height, its colour from a colour resource, and
 * whether its icons are drawn dark.
 */
package com.garreza.beautyplus.uimodule.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

public class DisplayUtils {

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the dimension is not found, and then the height reported is
        // 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** Light mode draws dark status bar icons, for light backgrounds. */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags and toggles only the light bit, so fullscreen or other
        // flags already set survive.
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
